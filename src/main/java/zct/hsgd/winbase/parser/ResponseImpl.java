/*
 * Splits a binary reply into a 2-byte type, a 4-byte error code, a length-prefixed content block
 * and a length-prefixed file block. Numbers are converted with UtilsCrypto, and each block is
 * decrypted through ParserUtils with the salt-derived key. Navigation replies have no framing and
 * are decrypted whole with the fixed navi key. When a check fails, parsing stops and the fields
 * already set keep their values.
 */
package zct.hsgd.winbase.parser;

import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.utils.UtilsCrypto;
import zct.hsgd.winbase.winlog.WinLog;

public class ResponseImpl {
	private final static int TYPE_LEN = 2;
	private final static int ERROR_LEN = 4;
	private final static int CONTENT_LEN = 4;
	private final static int FILE_LEN = 4;
	/**
	 * Multiplication binds first: 2 + 4 + 4 * 2 = 14 bytes, the size of the type, error and both
	 * length fields with no payload.
	 */
	private final static int MIN_LENGTH = TYPE_LEN + ERROR_LEN + CONTENT_LEN
			* 2;

	public byte[] mBType = new byte[TYPE_LEN];
	public byte[] mBError = new byte[ERROR_LEN];
	public byte[] mBContentLength = new byte[CONTENT_LEN];
	public byte[] mBContent;
	public byte[] mBFileLength = new byte[FILE_LEN];
	public byte[] mBFile;

	public int mType;
	public int mError;
	public int mContentLength = 0;
	public String mContent = null;
	public int mFileLength = 0;
	public String mFile = null;

	private NaviHelper mNaviHelper;

	public ResponseImpl() {
		mNaviHelper = NaviHelper.getInstance(WinBase.getApplicationContext());
	}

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
		mContent =  ParserUtils.decryptWithoutBase64(bt, ParserUtils.getNaviKey());
	}

	/*
	 * Layout: type (2) | error (4) | content length (4) | content |
	 * file length (4) | file
	 */
	public void doParsering(byte[] bt, int protocolType) {

		if (bt.length < MIN_LENGTH) {
			WinLog.t("the minium length of response is 8, but here only get " + bt.length);
			return;
		}

		// The key is derived once per parse from the current salt and used for both blocks.
		byte[] InfoKey = ParserUtils.getInfoKey(mNaviHelper.getSalt());

		try {
			System.arraycopy(bt, 0, mBType, 0, TYPE_LEN);
			mType = UtilsCrypto.byteToShort(mBType);
			// A type other than the expected protocolType sets mError to 1 and skips the rest, so
			// the content and file fields stay empty.
			if (mType != protocolType) {
				mError = 1;
				return;
			}

			System.arraycopy(bt, TYPE_LEN, mBError, 0, ERROR_LEN);
			mError = UtilsCrypto.byteToInt(mBError);

			System.arraycopy(bt, (TYPE_LEN + ERROR_LEN), mBContentLength, 0,
					CONTENT_LEN);
			mContentLength = UtilsCrypto.byteToInt(mBContentLength);

			if (mContentLength != 0) {
				// For example, a 30-byte reply has 20 bytes after the 10-byte header, so a content
				// length of 25 is rejected. This bound keeps the copy inside bt.
				if (mContentLength < 0
						|| mContentLength > bt.length - (TYPE_LEN + ERROR_LEN + CONTENT_LEN)) {
					WinLog.t("invalid content length " + mContentLength + " for response of " + bt.length);
					return;
				}
				mBContent = new byte[mContentLength];
				System.arraycopy(bt, (TYPE_LEN + ERROR_LEN + CONTENT_LEN),
						mBContent, 0, mContentLength);
				mContent = ParserUtils.decryptWithoutBase64(mBContent, InfoKey);
			}

			// The file length follows the content, so its offset moves with mContentLength. If
			// fewer than 4 bytes remain, arraycopy throws and the catch below logs the exception.
			System.arraycopy(bt, (TYPE_LEN + ERROR_LEN + CONTENT_LEN
					+ mContentLength), mBFileLength, 0, FILE_LEN);
			mFileLength = UtilsCrypto.byteToInt(mBFileLength);

			if (mFileLength != 0) {
				if (mFileLength < 0
						|| mFileLength > bt.length - (TYPE_LEN + ERROR_LEN + CONTENT_LEN + mContentLength + FILE_LEN)) {
					WinLog.t("invalid file length " + mFileLength + " for response of " + bt.length);
					return;
				}
				mBFile = new byte[mFileLength];
				System.arraycopy(
						bt,
						(TYPE_LEN + ERROR_LEN + CONTENT_LEN + mContentLength + FILE_LEN),
						mBFile, 0, mFileLength);
				mFile = ParserUtils.decryptWithoutBase64(mBFile, InfoKey);
			}

		} catch (Exception e) {
			WinLog.e(e);
		}
	}

}
