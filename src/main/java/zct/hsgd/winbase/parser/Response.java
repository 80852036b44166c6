/*
 * Holds the decoded fields of one server reply. Each parse call runs a fresh ResponseImpl and
 * copies its results here. doParsering overwrites all six fields, while doParseringNavi sets only
 * mContent and leaves the other fields as they were.
 */
package zct.hsgd.winbase.parser;

public class Response {
	public int mType;
	public int mError;
	public int mContentLength = 0;
	public String mContent = null;
	public int mFileLength = 0;
	public String mFile = null;

	public String toString() {
		StringBuffer sBuff = new StringBuffer();

		sBuff.append("type: ").append(mType).append("\n");
		sBuff.append("error: ").append(mError).append("\n");
		sBuff.append("ContentLength: ").append(mContentLength).append("\n");
		sBuff.append("Content: ").append(mContent).append("\n");
		sBuff.append("FileLength: ").append(mFileLength).append("\n");
		sBuff.append("File: ").append(mFile).append("\n");

		return sBuff.toString();
	}

	public void doParseringNavi(byte[] bt) {
		ResponseImpl parse = new ResponseImpl();
		parse.doParseringNavi(bt);
		mContent = parse.mContent;
	}

	public void doParsering(byte[] bt, int protocolType) {
		ResponseImpl parse = new ResponseImpl();
		parse.doParsering(bt, protocolType);

		mType = parse.mType;
		mError = parse.mError;
		mContentLength = parse.mContentLength;
		mContent = parse.mContent;
		mFile = parse.mFile;
		mFileLength = parse.mFileLength;

	}
}
