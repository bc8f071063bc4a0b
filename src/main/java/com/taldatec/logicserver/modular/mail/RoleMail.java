/*
 * Wraps a MailBean as a role's mail and keeps its string parameters in a list, which the bean
 * stores as a serialized StringListProto. A loaded bean is decoded through parse. A new mail is
 * filled through the chained setters, then build writes the list back and marks the bean ADD.
 * Title and content pass through the chat word filter, and each added parameter is also appended
 * to the content.
 */
package com.taldatec.logicserver.modular.mail;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.mail.MailBean;
import com.taldatec.logicserver.util.inputfilter.WordFilter;
import com.taldatec.protocol.Blob;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RoleMail extends BasePojo<MailBean> {
    private static final Logger logger = LoggerFactory.getLogger(RoleMail.class);

    public RoleMail() {
        super(new MailBean());
    }

    /**
     * Field initializers run after super(mailBean) and before parse(), so paramsData already
     * exists when parse fills it.
     */
    public RoleMail(MailBean mailBean) {
        super(mailBean);
        this.parse();
    }

    private List<String> paramsData = new ArrayList<String>();

    public List<String> getParamsData() {
        return paramsData;
    }

    public void parse() {
        if (this.getBean().getParamsInfo() == null) {
            return;
        }
        // The list is extended only after parseFrom succeeds, so unreadable bytes leave it empty;
        // the error is logged, not rethrown.
        try {
            Blob.StringListProto proto = Blob.StringListProto.parseFrom(this.getBean().getParamsInfo());
            paramsData.addAll(proto.getStringListList());
        } catch (Exception e) {
            logger.error("系统邮件参数数据解析错误");
        }
    }

    public void build() {
        if (this.paramsData != null) {
            try {
                Blob.StringListProto.Builder out = Blob.StringListProto.newBuilder();
                out.addAllStringList(paramsData);
                this.getBean().setParamsInfo(out.build().toByteArray());
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        }

        getBean().setOperatorType(OperateType.ADD);
    }

    public RoleMail receiverId(long roleId) {
        getBean().setRoleId(roleId);

        return this;
    }

    public RoleMail senderId(long senderId) {
        getBean().setSenderId(senderId);

        return this;
    }

    public RoleMail mailRefId(int mailRefId) {
        getBean().setMailRefId(mailRefId);

        return this;
    }

    public RoleMail title(String title) {
        getBean().setTitle(WordFilter.WordFilter_Chat.replaceFilterWord(title, "*"));

        return this;
    }

    public RoleMail content(String content) {
        getBean().setContent(WordFilter.WordFilter_Chat.replaceFilterWord(content, "*"));

        return this;
    }

    /**
     * Content is rebuilt and refiltered as old content + param + "_", e.g. content "a" with param
     * "x" becomes "ax_".
     */
    public RoleMail addParams(String param) {
        paramsData.add(param);

        return this.content(getBean().getContent() + param + "_");
    }
}
