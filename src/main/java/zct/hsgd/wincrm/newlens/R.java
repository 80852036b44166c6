package zct.hsgd.wincrm.newlens;

public final class R{

    public static final class string{

        public static final int apiKey = 2131755613;

        private string() {
        }
    }

    private R() {
    }

}
