/*
 * Builds an immutable value step by step: each Builder setter stores one field and returns the
 * builder for chaining, and build copies all five into the final public fields of a new instance.
 * Unset counts stay 0, flags false and the tag null.
 */
package zct.hsgd.component.common;

/**
 * The counts of new order and chat messages that MallLocalizeUtil broadcasts to the badges.
 * The public fields carry the names MallLocalizeUtil reads.
 */
public class MessageBeanBuilder {

    public final int cntNew;
    public final boolean order;
    public final String tag;
    public final int imNew;
    public final boolean im;

    /**
     * Private, so instances come only from Builder.build; changes made to the builder afterwards
     * do not reach an object already built.
     */
    private MessageBeanBuilder(Builder builder) {
        cntNew = builder.mCntNew;
        order = builder.mOrder;
        tag = builder.mTag;
        imNew = builder.mImNew;
        im = builder.mIm;
    }

    public static class Builder {
        private int mCntNew;
        private boolean mOrder;
        private String mTag;
        private int mImNew;
        private boolean mIm;

        public Builder setCntNew(int cntNew) {
            mCntNew = cntNew;
            return this;
        }

        public Builder setOrder(boolean order) {
            mOrder = order;
            return this;
        }

        public Builder setTag(String tag) {
            mTag = tag;
            return this;
        }

        public Builder setImNew(int imNew) {
            mImNew = imNew;
            return this;
        }

        public Builder setIm(boolean im) {
            mIm = im;
            return this;
        }

        /**
         * Each call makes a new instance, so one builder can produce several snapshots.
         */
        public MessageBeanBuilder build() {
            return new MessageBeanBuilder(this);
        }
    }
}
