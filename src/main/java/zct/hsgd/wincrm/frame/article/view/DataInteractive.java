package zct.hsgd.wincrm.frame.article.view;

import android.content.Intent;

import zct.hsgd.winbase.protocol.IOnResultCallback;

/**
 * An article list view of ArticleListActivity: it gets the answers of the article requests the
 * screen sends for it and the results of the pages it opened.
 */
public interface DataInteractive extends IOnResultCallback {

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
