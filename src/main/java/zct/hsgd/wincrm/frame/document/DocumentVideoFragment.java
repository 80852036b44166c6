/*
 * Shows an empty screen and at once hands off to any app that answers the video capture intent.
 * When that app returns, the recorded content is copied to FILEPATH plus video.3gp, and the screen
 * goes back with RESULT_OK. It goes back with RESULT_CANCELED when there is no such app or no
 * data, or when the copy fails. DocumentVideoView then picks the file up from that fixed name.
 */
package zct.hsgd.wincrm.frame.document;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.naviengine.NaviEngine;
import zct.hsgd.widget.WinToast;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * Records the video of a document form item with the device's camera app and keeps it as
 * DocumentVideoView.FILEPATH + "video.3gp"; the result is RESULT_OK when a video was kept.
 */
public class DocumentVideoFragment extends WinResBaseFragment {

    private static final int CAPTURE_CODE = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(new FrameLayout(mActivity));
        Intent capture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        if (savedInstanceState != null) {
            // the capture started before the recreation still reports to onActivityResult
        } else if (capture.resolveActivity(mActivity.getPackageManager()) != null) {
            startActivityForResult(capture, CAPTURE_CODE);
        } else {
            WinToast.show(mActivity, "没有可用的录像程序");
            setResult(Activity.RESULT_CANCELED);
            NaviEngine.doJumpBack(mActivity);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != CAPTURE_CODE) {
            return;
        }
        // Short-circuits: keep runs only on RESULT_OK with a non-null content Uri.
        boolean kept = resultCode == Activity.RESULT_OK && data != null && data.getData() != null
                && keep(data.getData());
        setResult(kept ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        NaviEngine.doJumpBack(mActivity);
    }

    /**
     * Writes the Uri's content over any earlier video.3gp. Returns false when the directory can't
     * be made, the stream is null or copying throws.
     */
    private boolean keep(Uri uri) {
        File dir = new File(DocumentVideoView.FILEPATH);
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try (InputStream in = mActivity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(new File(dir, "video.3gp"))) {
            if (in == null) {
                return false;
            }
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (Exception e) {
            WinLog.e(e);
            return false;
        }
    }
}
