package zct.hsgd.component.activity;

public class SmDialogActivity extends android.app.Activity {
}
