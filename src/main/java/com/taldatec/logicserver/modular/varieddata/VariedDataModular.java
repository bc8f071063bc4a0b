/*
 * Holds a role's varied-data entries for the player's lifetime, one per type, in a map. load()
 * reads the joined role's stored beans, skips unknown types and entries whose class cannot be
 * built, decodes the rest and caches them. save() passes every cached entry to the provider.
 * changeData finds or creates the entry, runs the caller's IChange on it and then re-encodes it
 * into its bean.
 */
package com.taldatec.logicserver.modular.varieddata;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.varieddata.VariedDataBean;
import com.taldatec.dao.sql.logic.varieddata.VariedDataProvider;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.net.modular.ResidentModular;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 变长数据模块
 **/
public class VariedDataModular extends ResidentModular implements IVariedDataModular {

    /**
     * Callback that mutates a VariedData in place; changeData returns its boolean result.
     */
    public interface IChange {
        boolean change(VariedData variedData);
    }

    private VariedDataProvider variedDataProvider = VariedDataProvider.getInstance();
    /**
     * Keyed by type, so each type holds at most one entry; filled by load() and changeData.
     */
    private Map<EVariedDataType, VariedData> dataPair = new ConcurrentHashMap<EVariedDataType, VariedData>();

    @Override
    public int load() {

        List<VariedDataBean> variedDataBeanList = variedDataProvider.getVariedDataBeanList(player.joinGameRoleId);
        for (VariedDataBean variedDataBean : variedDataBeanList) {

            EVariedDataType variedDataType = EVariedDataType.valueOf(variedDataBean.getDataType());
            if (variedDataType == null) {
                continue;
            }

            VariedData variedData = variedDataType.createVariedDate(variedDataBean, player);
            if (variedData == null) {
                continue;
            }

            // Decodes the stored bytes into the subclass's fields before the entry is cached.
            variedData.read();
            dataPair.put(variedDataType, variedData);
        }

        return ErrorCodeDefData.SUCCESS;
    }

    @Override
    public void onRoleJoinGame() {

    }

    @Override
    public void save() {


        // Includes entries created by changeData since the last load.
        variedDataProvider.savePojos(dataPair.values());
    }

    @Override
    public void registerListener() {

    }

    @Override
    public VariedData getData(EVariedDataType variedDataType) {
        return dataPair.get(variedDataType);
    }

    @Override
    public boolean changeData(EVariedDataType variedDataType, IChange change) {

        VariedData variedData = dataPair.get(variedDataType);

        if (variedData == null) {

            // A missing entry gets a fresh bean for the joined role with only the role id and type
            // code set; read() is never called on it.
            VariedDataBean variedDataBean = new VariedDataBean();
            variedDataBean.setRoleId(player.joinGameRoleId);
            variedDataBean.setDataType(variedDataType.getValue());

            variedData = variedDataType.createVariedDate(variedDataBean, player);

            if (variedData == null) {
                return false;
            }

            // ADD is set on the new bean; the UPDATE set by write() and the next line leaves it
            // ADD, as BaseBean keeps ADD until the first save.
            variedDataBean.setOperatorType(OperateType.ADD);
            // Cached before the change runs, so the new entry stays in the map even if the change
            // returns false.
            dataPair.put(variedDataType, variedData);
        }

        boolean result = change.change(variedData);

        // Re-encoding runs whatever the change returned, so after every call that reaches here the
        // bean holds the current bytes for the next save().
        variedData.write();
        variedData.getBean().setOperatorType(OperateType.UPDATE);
        return result;
    }
}
