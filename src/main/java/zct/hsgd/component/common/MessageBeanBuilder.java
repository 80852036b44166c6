package zct.hsgd.component.common;

/**
 * The counts of new order and chat messages that MallLocalizeUtil broadcasts to the badges.
 */
public class MessageBeanBuilder {

    public final int cntNew;
    public final boolean order;
    public final String tag;
    public final int imNew;
    public final boolean im;

    private MessageBeanBuilder(Builder builder) {
        cntNew = builder.cntNew;
        order = builder.order;
        tag = builder.tag;
        imNew = builder.imNew;
        im = builder.im;
    }

    public static class Builder {
        private int cntNew;
        private boolean order;
        private String tag;
        private int imNew;
        private boolean im;

        public Builder setCntNew(int cntNew) {
            this.cntNew = cntNew;
            return this;
        }

        public Builder setOrder(boolean order) {
            this.order = order;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setImNew(int imNew) {
            this.imNew = imNew;
            return this;
        }

        public Builder setIm(boolean im) {
            this.im = im;
            return this;
        }

        public MessageBeanBuilder build() {
            return new MessageBeanBuilder(this);
        }
    }
}
