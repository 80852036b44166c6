package zct.hsgd.wincrm.frame.common.fcactivity.model;

import java.util.List;

import zct.hsgd.component.protocol.p8xx.model.M801Response;
import zct.hsgd.winbase.datasrc.entity.Data399Item;

/**
 * One row of the home page: its row type and either the resource items it shows or a dealer with
 * products.
 */
public class HomeItem {

    private int mItemType;
    private List<Data399Item> mTalentShowList;
    private M801Response.Dealer mDealer;

    public int getItemType() {
        return mItemType;
    }

    public void setItemType(int itemType) {
        mItemType = itemType;
    }

    public List<Data399Item> getTalentShowList() {
        return mTalentShowList;
    }

    public void setTalentShowList(List<Data399Item> talentShowList) {
        mTalentShowList = talentShowList;
    }

    public M801Response.Dealer getDealer() {
        return mDealer;
    }

    public void setDealer(M801Response.Dealer dealer) {
        mDealer = dealer;
    }
}
