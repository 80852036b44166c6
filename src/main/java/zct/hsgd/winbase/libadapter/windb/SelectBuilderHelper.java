/*
 * Immutable condition object built through its nested Builder. Each setter stores one value and
 * returns the builder for chaining, and build copies the current values into a new instance, so
 * one builder can produce several helpers.
 */
package zct.hsgd.winbase.libadapter.windb;

/**
 * 查询/更新/删除条件：where 子句（参数用 ?）、参数、排序、分组和 limit
 */
public class SelectBuilderHelper {

    private final String mSelection;
    private final String[] mSelectArgs;
    private final String mOrderBy;
    private final String mGroupBy;
    private final String mHaving;
    private final String mLimit;

    /**
     * Any value never set on the builder stays null.
     */
    private SelectBuilderHelper(Builder builder) {
        mSelection = builder.mSelection;
        // The array is kept by reference, not copied, so changing it after build changes this
        // helper's arguments.
        mSelectArgs = builder.mSelectArgs;
        mOrderBy = builder.mOrderBy;
        mGroupBy = builder.mGroupBy;
        mHaving = builder.mHaving;
        mLimit = builder.mLimit;
    }

    public String getSelection() {
        return mSelection;
    }

    public String[] getSelectArgs() {
        return mSelectArgs;
    }

    public String getOrderBy() {
        return mOrderBy;
    }

    public String getGroupBy() {
        return mGroupBy;
    }

    public String getHaving() {
        return mHaving;
    }

    public String getLimit() {
        return mLimit;
    }

    public static class Builder {
        private String mSelection;
        private String[] mSelectArgs;
        private String mOrderBy;
        private String mGroupBy;
        private String mHaving;
        private String mLimit;

        public Builder setSelection(String selection) {
            mSelection = selection;
            return this;
        }

        public Builder setSelectArgs(String[] selectArgs) {
            mSelectArgs = selectArgs;
            return this;
        }

        public Builder setOrderBy(String orderBy) {
            mOrderBy = orderBy;
            return this;
        }

        public Builder setGroupBy(String groupBy) {
            mGroupBy = groupBy;
            return this;
        }

        public Builder setHaving(String having) {
            mHaving = having;
            return this;
        }

        /**
         * The limit is held as text, for example "10", not as a number.
         */
        public Builder setLimit(String limit) {
            mLimit = limit;
            return this;
        }

        /**
         * Can be called repeatedly; later setter calls do not affect helpers already built.
         */
        public SelectBuilderHelper build() {
            return new SelectBuilderHelper(this);
        }
    }
}
