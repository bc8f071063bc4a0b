/*
 * Keeps a role's unlocked card reference ids as an in-memory set mirrored into HandbookBean as an
 * IntListProto byte blob. The bean-taking constructor decodes the blob into the set through parse.
 * Each addition re-encodes the whole set through build and sets the bean to UPDATE, so the bean
 * holds the full list.
 */
package com.taldatec.logicserver.modular.handbook;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.handbook.HandbookBean;
import com.taldatec.protocol.Blob;

import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RoleHandbook extends BasePojo<HandbookBean> {
    private static final Logger logger = LoggerFactory.getLogger(RoleHandbook.class);

    public RoleHandbook() {
        super(new HandbookBean());
    }

    public RoleHandbook(HandbookBean handbookBean) {
        super(handbookBean);
        // Field initializers run before this body, so the set already exists when parse fills it.
        parse();
    }

    private Set<Integer> roleHandbookData = new HashSet<>();

    public Set<Integer> getRoleHandbookData() {
        return roleHandbookData;
    }

    public void addRoleHandbookData(int cardrefId) {
        roleHandbookData.add(cardrefId);
        // Rebuilds even when the id was already present, since the result of HashSet.add is not
        // checked.
        build();
    }

    public void parse() {
        if (getBean().getHandbookDataData() == null) {
            return;
        }

        try {
            // If decoding fails the error is logged and nothing is added, because addAll runs only
            // after parseFrom succeeds.
            roleHandbookData.addAll(Blob.IntListProto.parseFrom(getBean().getHandbookDataData()).getIntListList());
        } catch (Exception e) {
            logger.error("图鉴数据解析错误", e);
        }
    }

    public void build() {
        if (roleHandbookData == null) {
            return;
        }
        try {
            Blob.IntListProto.Builder out = Blob.IntListProto.newBuilder();
            out.addAllIntList(roleHandbookData);
            getBean().setHandbookData(out.build().toByteArray());
            getBean().setOperatorType(OperateType.UPDATE);
        } catch (Exception e) {
            logger.error("图鉴数据生成错误", e);
        }
    }
}
