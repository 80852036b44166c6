/*
 * Stores and reads retail data through one shared DbUtil: dealers, default dealer entries, brands
 * from an M758 response, and invite codes. Each save method follows the same upsert pattern. It
 * queries for a matching row, inserts when the list is empty, and otherwise updates using a key
 * taken from the first match. Column names in every selection pass through the IWinDB from
 * WinDbHelper.getWinDB() before being joined with "=?", while the values go in as bind arguments.
 */
package zct.hsgd.wincrm.frame.db;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import zct.hsgd.component.protocol.p7xx.model.M758Response;
import zct.hsgd.winbase.libadapter.windb.IWinDB;
import zct.hsgd.winbase.libadapter.windb.SelectBuilderHelper;
import zct.hsgd.winbase.libadapter.windb.WinDbHelper;
import zct.hsgd.winbase.libadapter.winkeep.Dealer;
import zct.hsgd.winbase.utils.UtilsCollections;
import zct.hsgd.wincrm.frame.domain.DefaultDealerEntity;
import zct.hsgd.wincrm.frame.domain.InviteCodeEntity;
import zct.hsgd.wincrm.frame.util.DbUtil;

public class RetailDBOperation {
    private DbUtil mDb;
    private static RetailDBOperation sInstance;

    private RetailDBOperation() {
        mDb = new DbUtil();
    }

    /**
     * Lazily created singleton; the first call builds the DbUtil that every later call shares.
     */
    public static RetailDBOperation getInstance(){
        if (sInstance == null) {
            sInstance = new RetailDBOperation();
        }
        return sInstance;
    }

    /**
     * Returns false only for a null dealer or empty dealerId; otherwise returns true, since the
     * outcome of save or update is not inspected.
     */
    public boolean saveDealer(Dealer dealer){
        if (dealer == null || TextUtils.isEmpty(dealer.dealerId)){
            return false;
        }

        IWinDB hsgdDb = WinDbHelper.getWinDB();

        List<Dealer> list = (List<Dealer>) mDb.query(dealer, new SelectBuilderHelper.Builder()
                .setSelection(hsgdDb.encrypt(RetailDBColumns.DEALER_ID)+"=?")
                .setSelectArgs(new String[]{String.valueOf(dealer.dealerId)}).build());
        if (UtilsCollections.isEmpty(list)) {
            mDb.save(dealer);
        } else {
            Dealer db = list.get(0);
            // The update is keyed on dealerId, the value the lookup matched on, rather than on row
            // id as the other save methods do.
            mDb.updateBySelection(dealer, new SelectBuilderHelper.Builder()
                    .setSelection(hsgdDb.encrypt(RetailDBColumns.DEALER_ID)+"=?")
                    .setSelectArgs(new String[]{db.dealerId}).build());
        }
        return true;
    }

    public List<Dealer> getDealers(){
        Dealer dealer = new Dealer();
        return (List<Dealer>) mDb.query(dealer, null);
    }

    public boolean saveDftDealer(DefaultDealerEntity info){

        if (info == null || TextUtils.isEmpty(info.brandCode) ||  TextUtils.isEmpty(info.dealerId)){
            return false;
        }
        // Only brandCode, dealerId and synced are copied into a fresh entity, so any other field
        // is written with the value a new DefaultDealerEntity holds.
        DefaultDealerEntity entity = new DefaultDealerEntity();
        entity.brandCode = info.brandCode;
        entity.dealerId = info.dealerId;
        entity.synced = info.synced;

        IWinDB hsgdDb = WinDbHelper.getWinDB();
        List<DefaultDealerEntity> list = (List<DefaultDealerEntity>) mDb.query(entity, new SelectBuilderHelper.Builder()
                .setSelection(hsgdDb.encrypt(RetailDBColumns.DEALER_ID)+"=? and "
                        +hsgdDb.encrypt(RetailDBColumns.BRAND_CODE)+"=?")
                .setSelectArgs(new String[]{String.valueOf(info.dealerId), info.brandCode}).build());

        if (UtilsCollections.isEmpty(list)){
            mDb.save(entity);
        } else {
            DefaultDealerEntity db = list.get(0);
            // The update is keyed on the id of the first matching row; e.g. a row with id 7
            // matching dealer D1 and brand B2 is updated through selection id=? with argument "7".
            mDb.updateBySelection(entity, new SelectBuilderHelper.Builder()
                    .setSelection(hsgdDb.encrypt(RetailDBColumns.ID)+"=?")
                    .setSelectArgs(new String[]{Long.toString(db.id)}).build());
        }
        return true;
    }

    public List<DefaultDealerEntity> getDftDealers(){
        DefaultDealerEntity dbinfo = new DefaultDealerEntity();
        return (List<DefaultDealerEntity>)mDb.query(dbinfo, null);
    }

    public boolean saveBrand(M758Response.Brand brand){
        if (brand == null || TextUtils.isEmpty(brand.brandCode)){
            return false;
        }
        IWinDB hsgdDb = WinDbHelper.getWinDB();

        List<M758Response.Brand> list = (List<M758Response.Brand>)mDb.query(brand, new SelectBuilderHelper.Builder()
                .setSelection(hsgdDb.encrypt(RetailDBColumns.BRAND_CODE)+"=?")
                .setSelectArgs(new String[]{brand.brandCode}).build());
        if (UtilsCollections.isEmpty(list)) {
            mDb.save(brand);
        } else {
            M758Response.Brand db = list.get(0);
            mDb.updateBySelection(brand, new SelectBuilderHelper.Builder()
                    .setSelection(hsgdDb.encrypt(RetailDBColumns.ID)+"=?")
                    .setSelectArgs(new String[]{Long.toString(db.id)}).build());
        }
        return true;
    }

    public List<M758Response.Brand> getBrands(){
        M758Response.Brand dbinfo = new M758Response.Brand();
        return (List<M758Response.Brand>)mDb.query(dbinfo, null);
    }

    public boolean clearDftDealer() {
        // A deleteAll result of -1 is read as failure; any other value, including 0 when nothing
        // was stored, returns true.
        long i = mDb.deleteAll(new DefaultDealerEntity(), null);
        return i > -1;
    }

    /**
     * Upserts a mapping from invite code to user id keyed on the code, so saving an existing code
     * with another uid moves that code to the new user.
     */
    public boolean saveInviteCode(String invitecode, String uid){
        IWinDB hsgdDb = WinDbHelper.getWinDB();
        InviteCodeEntity entity = new InviteCodeEntity();
        // The entity is passed to query while still empty and only afterwards receives the code
        // and uid, so one object serves as query template and as the row written.
        List<InviteCodeEntity> list = (List<InviteCodeEntity>)mDb.query(entity, new SelectBuilderHelper.Builder()
                .setSelection(hsgdDb.encrypt(RetailDBColumns.INVITE_CODE)+"=?")
                .setSelectArgs(new String[]{invitecode}).build());

        entity.inviteCode = invitecode;
        entity.userId = uid;
        if (UtilsCollections.isEmpty(list)) {
            mDb.save(entity);
        } else {
            InviteCodeEntity db = list.get(0);
            mDb.updateBySelection(entity, new SelectBuilderHelper.Builder()
                    .setSelection(hsgdDb.encrypt(RetailDBColumns.ID)+"=?")
                    .setSelectArgs(new String[]{Long.toString(db.id)}).build());
        }
        return true;
    }

    /**
     * Collects every invite code stored for the given user; returns null, not an empty list, when
     * no row matches, so callers must check for null.
     */
    public List<String> getInviteCode(String uid){
        IWinDB hsgdDb = WinDbHelper.getWinDB();
        InviteCodeEntity entity = new InviteCodeEntity();
        List<InviteCodeEntity> list = (List<InviteCodeEntity>)mDb.query(entity, new SelectBuilderHelper.Builder()
                .setSelection(hsgdDb.encrypt(RetailDBColumns.USER_ID)+"=?")
                .setSelectArgs(new String[]{uid}).build());
        List<String> codes = null;
        if (!UtilsCollections.isEmpty(list)){
            codes = new ArrayList<>();
            for (InviteCodeEntity icode:
                    list) {
                codes.add(icode.inviteCode);
            }
        }
        return codes;
    }
}
