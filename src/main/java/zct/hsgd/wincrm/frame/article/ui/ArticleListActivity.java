package zct.hsgd.wincrm.frame.article.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import zct.hsgd.component.common.WinResBaseFragment;
import zct.hsgd.component.protocol.p1xx.WinProtocol187;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.wincrm.frame.article.view.ArticleListThree;
import zct.hsgd.wincrm.frame.article.view.ArticleListTwo;
import zct.hsgd.wincrm.frame.article.view.DataInteractive;

/**
 * The article list of a brand (extras "articletype", "articlestyle", "articletitle"): style "2"
 * shows the picture wall, any other style the plain list. The page requests articles with
 * protocol 187 and hands the answers to the list.
 */
public class ArticleListActivity extends WinResBaseFragment {

    private DataInteractive mList;
    private WinProtocol187 mProtocol;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intent intent = getIntent();
        String type = intent != null ? intent.getStringExtra("articletype") : null;
        String style = intent != null ? intent.getStringExtra("articlestyle") : null;
        String title = intent != null ? intent.getStringExtra("articletitle") : null;
        if ("2".equals(style)) {
            ArticleListTwo view = new ArticleListTwo(this, title, type);
            mList = view;
            setContentView(view);
        } else {
            ArticleListThree view = new ArticleListThree(this, title, type);
            mList = view;
            setContentView(view);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Requests one page of articles of this type; the list gets the answer.
     */
    public void reqForSer(String articleType, int pageNum) {
        if (mProtocol != null) {
            mProtocol.removeCallback();
        }
        mProtocol = new WinProtocol187(mActivity, articleType, pageNum);
        // The lists ask for their first page while being built, before mList is set: the answer
        // goes to the list shown when it arrives.
        mProtocol.setCallback(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int pid, Response response, String postData) {
                if (mList != null) {
                    mList.onProtocolResult(pid, response, postData);
                }
            }
        });
        mProtocol.sendRequest(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mList != null) {
            mList.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        if (mProtocol != null) {
            mProtocol.removeCallback();
        }
        super.onDestroy();
    }
}
