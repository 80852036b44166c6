/*
 * Writes timestamped log lines into three files in one directory, used in rotation so that disk
 * use stays bounded. initLogfileHelper must run first: it deletes old files and opens the first
 * file. Before that, every write fails inside its own catch and is dropped. Each logtofile call
 * appends and flushes. Once the bytes in the current file pass the limit, it closes that file and
 * switchToNextFile empties and opens the next file in the cycle A, B, C, A. One lazily created
 * instance is shared by every caller.
 */
package zct.hsgd.winbase.winlog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

import zct.hsgd.winbase.utils.UtilsDate;

public class LogFileHelper {

	private static final String			A_FILE		= "log_A.txt";
	private static final String			B_FILE		= "log_B.txt";
	private static final String			C_FILE		= "log_C.txt";


	private BufferedWriter 	mBufWriter;

	private File 			mLogDir;
	private ArrayList<File> mLogFileList;
	private int 			mFileIndex;
	private long 			mLogTimeStamp		= 0;
	private long 			mBufferedSize;

	private String 			mTmpLogFile;
	private String 			mTmpZipFile;
	/**
	 * Limit is 500 * 1024 = 512000 bytes, and a file can exceed it by the last line written before
	 * the check.
	 */
	private static final int		FILE_LEN	= 500 * 1024;
	private static final int		HANDLER_TIME= 1000;

	private static LogFileHelper sInstance = null;


	private LogFileHelper(){}


	public static LogFileHelper getInstance(){
		if(sInstance == null){
			sInstance = new LogFileHelper();
		}
		return sInstance;
	}

	public void initLogfileHelper(File file){
		mLogDir = file;
		// Fixed order A, B, C; mFileIndex indexes this list.
		mLogFileList = new ArrayList<File>();
		File af = new File(mLogDir, A_FILE);
		File bf = new File(mLogDir, B_FILE);
		File cf = new File(mLogDir, C_FILE);
		mLogFileList.add(af);
		mLogFileList.add(bf);
		mLogFileList.add(cf);

		mBufferedSize = 0;

		if(af.exists()){
			af.delete();
		}
		if(bf.exists()){
			bf.delete();
		}
		if(cf.exists()){
			cf.delete();
		}
		try{

			// Append mode is harmless here because the file was just deleted, so each session
			// starts empty.
			mBufWriter = new BufferedWriter(new FileWriter(af, true));
			mFileIndex = 0;

		}catch(Exception e){
		}

	}

	void finishLog(){
		try {
			mBufWriter.flush();
		} catch (Exception e) {
		}

	}



	void logtofile(String localLogTag, String msg){
		try{
			String logString = UtilsDate.getTimeStamps() + "  " + msg + "\r\n";
			mBufWriter.write(logString);
			// Counts bytes in the platform default encoding, the same encoding FileWriter uses, so
			// the total tracks the real file size.
			mBufferedSize += logString.getBytes().length;
			mBufWriter.flush();

			// Example: at 511990 bytes, a 30-byte line brings the total to 512020, which is over
			// 512000, so this file is closed and the next one opened.
			if(mBufferedSize > FILE_LEN){

				mBufWriter.close();
				mBufWriter = null;
				switchToNextFile();
			}

		}catch(Exception e){
		}
	}


	/**
	 * 找到下一个要写的Log文件路径
	 */
	private void switchToNextFile(){

		mFileIndex ++;
		// Wraps 2 back to 0, so after C the cycle returns to A and its old contents are discarded.
		mFileIndex = mFileIndex % 3;

		try{
			File f = mLogFileList.get(mFileIndex);
			if(f.exists()){
				// Deleting first means the append-mode writer opened next starts from an empty
				// file rather than adding to an older rotation.
				f.delete();
			}

			mBufWriter = new BufferedWriter(new FileWriter(mLogFileList.get(mFileIndex), true));
			mBufferedSize = 0;

		}catch(Exception e){
		}

	}

}
