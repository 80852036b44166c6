/*
 * Local function executor that clears local storage in a fixed order. It deletes the external
 * cache, app, files and jmdns log folders and the system log file. It then prunes the downloaded
 * business resources, keeping only entries whose names the TreeCodeRecord table still accepts. It
 * always returns true.
 */
package zct.hsgd.wincrm.frame.localfc;

import android.app.Activity;

import java.io.File;

import zct.hsgd.component.libadapter.winlocalfc.WinLocalFCHelper;
import zct.hsgd.component.resmgr.db.TreeCodeRecord;
import zct.hsgd.component.resmgr.object.ResourceObject;
import zct.hsgd.winbase.utils.UtilsDir;
import zct.hsgd.winbase.utils.UtilsExternalStorage;
import zct.hsgd.winbase.utils.UtilsFile;

public class FC_9006 implements WinLocalFCHelper.ILocalFCExecutor {

	@Override
	public boolean execute(Activity activity, ResourceObject resObj) {
		// CACHE
		File cacheDir = UtilsExternalStorage.getExternalCacheDir(activity);
		UtilsDir.deleteDir(cacheDir);

		// app
		String downloadDir = UtilsDir.getAppPath();
		UtilsDir.deleteDir(downloadDir);

		// files
		String filesDir = UtilsDir.getFilesPath();
		UtilsDir.deleteDir(filesDir);

		// jmdnslog
		String jmdns = UtilsDir.getJmdnslogPath();
		UtilsDir.deleteDir(jmdns);

		// log
		UtilsFile.delFile(UtilsDir.getSystemPath() + UtilsDir.getLogFileName());

		// ---清除过期的代码资源

		// 下载的资源
		String downloadPathStr = UtilsDir.getBusinessResPath();
		// listFiles returns null when the folder is missing or cannot be read; the null check
		// skips pruning then.
		File[] fileArray = new File(downloadPathStr).listFiles();// 得到所有的文件
		if(fileArray != null){
			for (File f : fileArray) {
				String fileName = f.getName();
				TreeCodeRecord treeCodeRecord = new TreeCodeRecord();
				// The file name is looked up as a tree code. Names that are no longer valid are
				// deleted; the boolean result of delete is not checked.
				if (!treeCodeRecord.isResourceValid(fileName)) {// 根据treecode在表格中查找
					f.delete();
				}
			}
		}

		
		return true;
	}

}
