package zct.hsgd.component.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import zct.hsgd.component.Const;
import zct.hsgd.component.R;
import zct.hsgd.component.WinCRMConstant;

/**
 * The device check's verdict as a dialog: its message; OK returns the result code of the check
 * to the login or register screen that asked.
 */
public class SmDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.component_acvt_sm_dialog);
        setFinishOnTouchOutside(false);
        final Bundle extras = getIntent().getExtras();
        String msg = extras == null ? null : extras.getString(WinCRMConstant.WINCRM_CHECK_ERROR_CODE);
        ((TextView) findViewById(R.id.component_sm_dialog_msg)).setText(msg);
        findViewById(R.id.component_sm_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, getIntent().putExtra(Const.WINCRM_CHECK_FROM_CODE,
                        extras == null ? null : extras.getString(Const.WINCRM_CHECK_FROM_CODE)));
                finish();
            }
        });
    }
}
