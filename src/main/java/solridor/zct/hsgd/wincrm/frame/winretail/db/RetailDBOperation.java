/*
 * Stores dealers, default dealers, brands and invite codes through a DbUtil held by a lazily
 * created singleton. Each save method is an upsert. It first queries rows whose key column
 * matches, with the column name passed through IWinDB.encrypt. It inserts if nothing matches and
 * otherwise updates the first matching row. The getters pass a null selection, so they return
 * every stored row of that entity type. clearDftDealer removes every default-dealer row.
 */
package solridor.zct.hsgd.wincrm.frame.winretail.db;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import solridor.zct.hsgd.wincrm.frame.domain.DefaultDealerEntity;
import solridor.zct.hsgd.wincrm.frame.domain.InviteCodeEntity;
import solridor.zct.hsgd.wincrm.frame.utils.DbUtil;

import zct.hsgd.component.protocol.p7xx.model.M758Response;
import zct.hsgd.winbase.libadapter.windb.IWinDB;
import zct.hsgd.winbase.libadapter.windb.SelectBuilderHelper;
import zct.hsgd.winbase.libadapter.windb.WinDbHelper;
import zct.hsgd.winbase.libadapter.winkeep.Dealer;
import zct.hsgd.winbase.utils.UtilsCollections;

/**
 * 店+经销商数据库访问
 */

public class RetailDBOperation {
    //DB
    private DbUtil mDb=new DbUtil();

    private static RetailDBOperation sInstance;
    private RetailDBOperation(){

    }

    public static RetailDBOperation getInstance() {
        if(null == sInstance){
            sInstance = new RetailDBOperation();
        }
        return sInstance;
    }

    /**
     *保存经销商
     */
    public boolean saveDealer(Dealer dealerEntity){
        // Rejects a null entity or an empty dealerId before touching the database, returning
        // false.
        if (dealerEntity == null||TextUtils.isEmpty(dealerEntity.dealerId)) {
            return false;
        }
        IWinDB iWinDB = WinDbHelper.getWinDB();

        // The entity passed to query serves as the type template, and the selection limits the
        // result to rows with the same dealerId.
        List<Dealer> dbEntities =mDb.query(dealerEntity, new SelectBuilderHelper.Builder()
                .setSelection(iWinDB.encrypt(RetailDBColumns.DEALER_ID) + "=?")
                .setSelectArgs(new String[]{String.valueOf(dealerEntity.dealerId)})
                .build()
        );
        // No matching row (an empty or null result) means a fresh insert.
        if (UtilsCollections.isEmpty(dbEntities)) {
            mDb.save(dealerEntity);
        }
        else {
            Dealer dbEntity = dbEntities.get(0);
            // Updates every row with this dealerId. The stored dealerId equals the input one, so
            // this is the same key that was queried.
            mDb.updateBySelection(dealerEntity, new SelectBuilderHelper.Builder()
                    .setSelection(iWinDB.encrypt(RetailDBColumns.DEALER_ID) + "=?")
                    .setSelectArgs(new String[]{dbEntity.dealerId})
                    .build());
        }
        return true;
    }

    /**
     * 获取经销商
     */
    public List<Dealer> getDealers(){
        Dealer dealerEntity =new Dealer();
        // A null selection returns all stored dealers.
        return mDb.query(dealerEntity, null);

    }

    /**
     *保存默认经销商
     */
    public boolean saveDftDealer(DefaultDealerEntity dealerEntity){
        // A default dealer needs both brandCode and dealerId; if either is empty, nothing is saved
        // and the method returns false.
        if (dealerEntity == null||TextUtils.isEmpty(dealerEntity.brandCode)||TextUtils.isEmpty(dealerEntity.dealerId)) {
            return false;
        }
        // Saves a fresh copy carrying only brandCode, dealerId and synced, so no other field of
        // the argument reaches the database.
        DefaultDealerEntity defaultDealerEntity=new DefaultDealerEntity();
        defaultDealerEntity.brandCode=dealerEntity.brandCode;
        defaultDealerEntity.dealerId=dealerEntity.dealerId;
        defaultDealerEntity.synced=dealerEntity.synced;
        IWinDB iWinDB = WinDbHelper.getWinDB();

        // The match needs both dealerId and brandCode, so the same dealer under two brands gives
        // two rows.
        List<DefaultDealerEntity> dbEntities =mDb.query(defaultDealerEntity, new SelectBuilderHelper.Builder()
                .setSelection(iWinDB.encrypt(RetailDBColumns.DEALER_ID) + "=?"+" and " +iWinDB.encrypt(RetailDBColumns.BRAND_CODE) + "=?")
                .setSelectArgs(new String[]{String.valueOf(dealerEntity.dealerId),dealerEntity.brandCode})
                .build()
        );
        if (UtilsCollections.isEmpty(dbEntities)) {
            mDb.save(defaultDealerEntity);
        }
        else {
            DefaultDealerEntity dbEntity = dbEntities.get(0);
            // Updates by the primary id of the first match, so only that single row changes.
            mDb.updateBySelection(defaultDealerEntity, new SelectBuilderHelper.Builder()
                    .setSelection(iWinDB.encrypt(RetailDBColumns.ID) + "=?")
                    .setSelectArgs(new String[]{Long.toString(dbEntity.id)})
                    .build());
        }
        return true;
    }

    /**
     * 获取默认经销商
     */
    public List<DefaultDealerEntity> getDftDealers(){
        DefaultDealerEntity dealerEntity =new DefaultDealerEntity();
        return mDb.query(dealerEntity, null);

    }
    /**
     * 保存品牌
     */
    public boolean saveBrand(M758Response.Brand brand) {
        // Brands are keyed by brandCode; a null brand or an empty code returns false.
        if (brand == null || TextUtils.isEmpty(brand.brandCode)) {
            return false;
        }
        IWinDB iWinDB = WinDbHelper.getWinDB();

        List<M758Response.Brand> dbEntities = mDb.query(brand, new SelectBuilderHelper.Builder()
                .setSelection(iWinDB.encrypt(RetailDBColumns.BRAND_CODE) + "=?")
                .setSelectArgs(new String[]{brand.brandCode})
                .build()
        );
        if (UtilsCollections.isEmpty(dbEntities)) {
            mDb.save(brand);
        }
        else {
            M758Response.Brand dbEntity = dbEntities.get(0);
            // As with default dealers, the update targets the first matching row by its id.
            mDb.updateBySelection(brand, new SelectBuilderHelper.Builder()
                    .setSelection(iWinDB.encrypt(RetailDBColumns.ID) + "=?")
                    .setSelectArgs(new String[]{Long.toString(dbEntity.id)})
                    .build());
        }
        return true;
    }

    /**
     * 获取品牌
     */
    public List<M758Response.Brand> getBrands() {
        M758Response.Brand brandEntity = new M758Response.Brand();
        return mDb.query(brandEntity, null);

    }
    /**
     * 清空默认经销商
     */
    public boolean clearDftDealer() {
        DefaultDealerEntity entity = new DefaultDealerEntity();
        // Any count above -1 counts as success, so clearing an already empty table returns true.
        return mDb.deleteAll(entity, null) > -1L;
    }

    /**
     * Upserts an invite code keyed by the code itself and always returns true.
     */
    public boolean saveInviteCode(String code, String userId){
        IWinDB iWinDB = WinDbHelper.getWinDB();

        InviteCodeEntity codeEntity = new InviteCodeEntity();
        // The query runs while codeEntity is still blank, using it only as the type template; the
        // fields are filled in afterwards.
        List<InviteCodeEntity> list = mDb.query(codeEntity, new SelectBuilderHelper.Builder()
                .setSelection(iWinDB.encrypt(RetailDBColumns.INVITE_CODE) + "=?")
                .setSelectArgs(new String[]{code})
                .build()
        );
        codeEntity.inviteCode = code;
        codeEntity.userId = userId;

        // If the code already exists, that row is rewritten with the new userId, so the code moves
        // to this user rather than being duplicated.
        if(UtilsCollections.isEmpty(list)){
            mDb.save(codeEntity);
        }else{
            InviteCodeEntity dbEntity = list.get(0);
            mDb.updateBySelection(codeEntity, new SelectBuilderHelper.Builder()
                    .setSelection(iWinDB.encrypt(RetailDBColumns.ID) + "=?")
                    .setSelectArgs(new String[]{Long.toString(dbEntity.id)})
                    .build());
        }
        return true;
    }

    public List<String> getInviteCode(String userId){
        IWinDB iWinDB = WinDbHelper.getWinDB();

        InviteCodeEntity codeEntity = new InviteCodeEntity();
        List<InviteCodeEntity> list = mDb.query(codeEntity, new SelectBuilderHelper.Builder()
                .setSelection(iWinDB.encrypt(RetailDBColumns.USER_ID) + "=?")
                .setSelectArgs(new String[]{userId})
                .build()
        );
        // Returns null rather than an empty list when the user has no codes, so callers must check
        // for null.
        List<String> codeList = null;
        if(!UtilsCollections.isEmpty(list)){
            codeList = new ArrayList<>();
            for(InviteCodeEntity entity:list){
                codeList.add(entity.inviteCode);
            }
        }
        return codeList;
    }
}
