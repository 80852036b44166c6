/*
 * Holds one message entry as plain strings that are set and read through accessors, with no
 * parsing or checking. The read flag and the expanded flag are kept as strings, so what their
 * values mean is left to the code that uses them.
 */
package zct.hsgd.component.protocol.p7xx.model;

public class MailItem {
	
	private String messPushId;//消息ID
	private String createTime;//发送时间
	private String messContent;//内容
	private String readFlag;//是否已读的标志
	private String mailIsExpend;//是否展开

	public String getMessPushId() {
		return messPushId;
	}

	public void setMessPushId(String messPushId) {
		this.messPushId = messPushId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getMessContent() {
		return messContent;
	}

	public void setMessContent(String messContent) {
		this.messContent = messContent;
	}

	public String getReadFlag() {
		return readFlag;
	}

	public void setReadFlag(String readFlag) {
		this.readFlag = readFlag;
	}

	public String getMailIsExpend() {
		return mailIsExpend;
	}

	public void setMailIsExpend(String mailIsExpend) {
		this.mailIsExpend = mailIsExpend;
	}

}
