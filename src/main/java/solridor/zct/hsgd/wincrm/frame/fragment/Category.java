package solridor.zct.hsgd.wincrm.frame.fragment;

import java.util.List;

import zct.hsgd.component.protocol.p7xx.model.ProductItem;

/**
 * One category of a brand's product tab: a sub-brand (type 0) or a product category (type 1),
 * with its code, name, count text, products and whether it is the selected row.
 */
public class Category {

    private int mType;
    private String mCatCode;
    private String mName;
    private String mNum;
    private List<ProductItem> mTeamList;
    private boolean mSeleted;

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public String getCatCode() {
        return mCatCode;
    }

    public void setCatCode(String catCode) {
        mCatCode = catCode;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getNum() {
        return mNum;
    }

    public void setNum(String num) {
        mNum = num;
    }

    public List<ProductItem> getTeamList() {
        return mTeamList;
    }

    public void setTeamList(List<ProductItem> teamList) {
        mTeamList = teamList;
    }

    public boolean isSeleted() {
        return mSeleted;
    }

    public void setSeleted(boolean seleted) {
        mSeleted = seleted;
    }
}
