/*
 * Static helpers that each build one numbered protocol request, attach a one-shot result listener
 * and send it, reporting back through an IMallCallback. Every listener follows the same path. When
 * response.mError is 0, it turns response.mContent into typed models, or passes the raw string
 * through, and calls onSucc with the result and the raw body. Otherwise it calls onFail with the
 * error code, error text and raw body. After either branch the listener calls removeCallback on
 * the protocol it was attached to, which is why each protocol is held in a final local captured by
 * the anonymous listener.
 */
package zct.hsgd.component.protocol.p2xx.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zct.hsgd.component.protocol.p2xx.WinProtocol270;
import zct.hsgd.component.protocol.p2xx.WinProtocol286;
import zct.hsgd.component.protocol.p2xx.WinProtocol287;
import zct.hsgd.component.protocol.p2xx.WinProtocol288;
import zct.hsgd.component.protocol.p2xx.WinProtocol289;
import zct.hsgd.component.protocol.p2xx.modle.M286Response;
import zct.hsgd.component.protocol.p2xx.modle.M289Response;
import zct.hsgd.component.protocol.p3xx.model.M399VideoFilterResponse;
import zct.hsgd.winbase.datasrc.entity.DataSrcEntity;
import zct.hsgd.winbase.datasrc.protocol.WinProtocol399;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.winif.IMallCallback;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 以下是需要调用的通用请求协议
 */

public class RequestOfVideoManager {
	/**
	 * Log tag for JSON parse errors; getVideoFilter, getShortVideo and getShortVideoByVideoId log
	 * without it.
	 */
	private static final String TAG = RequestOfVideoManager.class.getSimpleName();
	
	/**
	 * Fetches one page of videos through protocol 286 by index and page size, wrapping each "list"
	 * entry in M286Response. The result is null, not empty, when "list" is missing, not an array
	 * or has no entries, or when the body cannot be parsed as a JSON object.
	 */
	public static void getVideos(Context context, String userId, int index, int pageSize, final IMallCallback<List<M286Response>> callback) {
		final WinProtocol286 sProtocol = new WinProtocol286(context, userId, index, pageSize);
		sProtocol.setCallback(new IOnResultCallback() {

			@Override
			public void onProtocolResult(int state, Response response, String errorinfo) {
				if(response.mError == 0) {
					List<M286Response> mList = null;
					try {
						JSONObject root = new JSONObject(response.mContent);
						JSONArray list = root.optJSONArray("list");
						// optJSONArray returns null for a missing or non-array "list", so that
						// case and a zero-length array both leave mList null.
						if (list != null && list.length() > 0) {
							mList = new ArrayList<>();
							for (int i = 0; i < list.length(); i++) {
								mList.add(new M286Response(list.optJSONObject(i)));
							}
						}
					} catch(JSONException e) {
						WinLog.e(TAG, e.getMessage());
					}
					// Runs after a JSONException too, so a body that fails to parse reaches the
					// caller as a null list together with the raw text.
					callback.onSucc(mList, response.mContent);
				} else {
					callback.onFail(response.mError, errorinfo, response.mContent);
				}
				// Detaches the listener only after the result has been delivered, on both the
				// success and the failure branch.
				sProtocol.removeCallback();
			}
		});
		sProtocol.sendRequest(true);
	}
	
    /**
     * Same flow and null-list rules as getVideos, but the 286 request also carries the filter
     * string.
     */
    public static void getVideosByFilter(Context context, String userId, int index, int pageSize, String filter, final IMallCallback<List<M286Response>> callback) {
        final WinProtocol286 sProtocol = new WinProtocol286(context, userId, index, pageSize, filter);
        sProtocol.setCallback(new IOnResultCallback() {

            @Override
            public void onProtocolResult(int state, Response response, String errorinfo) {
                if(response.mError == 0) {
                    List<M286Response> mList = null;
                    try {
                        JSONObject root = new JSONObject(response.mContent);
                        JSONArray list = root.optJSONArray("list");
                        if (list != null && list.length() > 0) {
                            mList = new ArrayList<>();
                            for (int i = 0; i < list.length(); i++) {
                                mList.add(new M286Response(list.optJSONObject(i)));
                            }
                        }
                    } catch(JSONException e) {
                        WinLog.e(TAG, e.getMessage());
                    }
                    callback.onSucc(mList, response.mContent);
                } else {
                    callback.onFail(response.mError, errorinfo, response.mContent);
                }
                sProtocol.removeCallback();
            }
        });
        sProtocol.sendRequest(true);
    }

	/**
	 * Looks up a single video by id through protocol 286 and returns only the first entry of
	 * "list", ignoring any others. The result is null when the list is missing, empty or
	 * unparseable.
	 */
	public static void getVideosByVideoId(Context context, String userId, String videoId, final IMallCallback<M286Response> callback) {
		final WinProtocol286 sProtocol = new WinProtocol286(context, userId, videoId);
		sProtocol.setCallback(new IOnResultCallback() {

			@Override
			public void onProtocolResult(int state, Response response, String errorinfo) {
				if(response.mError == 0) {
					M286Response mResponse = null;
					try {
						JSONObject root = new JSONObject(response.mContent);
						JSONArray list = root.optJSONArray("list");
						if (list != null && list.length() > 0) {
							mResponse = new M286Response(list.optJSONObject(0));
						}
					} catch(JSONException e) {
						WinLog.e(TAG, e.getMessage());
					}
					callback.onSucc(mResponse, response.mContent);

				} else {
					callback.onFail(response.mError, errorinfo, response.mContent);
				}
				sProtocol.removeCallback();
			}
		});
		sProtocol.sendRequest(true);
	}
	
	/**
	 * Reports a play event for a video and paper index through protocol 288. Nothing is parsed, so
	 * the raw body is passed as both the result and the raw content.
	 */
	public static void postPlayVideoEvent(Context context, String userId, String videoId, String paperIndex, final IMallCallback<String> callback) {
		final WinProtocol288 sProtocol = new WinProtocol288(context, userId, videoId, paperIndex);
		sProtocol.setCallback(new IOnResultCallback() {

			@Override
			public void onProtocolResult(int state, Response response, String errorinfo) {
				if(response.mError == 0) {
					callback.onSucc(response.mContent, response.mContent);
				} else {
					callback.onFail(response.mError, errorinfo, response.mContent);
				}
				sProtocol.removeCallback();
			}
		});
		sProtocol.sendRequest(true);
	}
	
	/**
	 * Overload without the paper index: the 288 request is built from the user and video ids only,
	 * and delivery is the same.
	 */
	public static void postPlayVideoEvent(Context context, String userId, String videoId,  final IMallCallback<String> callback) {
		final WinProtocol288 sProtocol = new WinProtocol288(context, userId, videoId);
		sProtocol.setCallback(new IOnResultCallback() {

			@Override
			public void onProtocolResult(int state, Response response, String errorinfo) {
				if(response.mError == 0) {
					callback.onSucc(response.mContent, response.mContent);
				} else {
					callback.onFail(response.mError, errorinfo, response.mContent);
				}
				sProtocol.removeCallback();
			}
		});
		sProtocol.sendRequest(true);
	}
	
	/**
	 * Queries protocol 287 with paper and video ids and hands back the raw response body unparsed,
	 * in both arguments of onSucc.
	 */
	public static void getAnswerTimes(Context context, String userId, String paperId, String videoId, final IMallCallback<String> callback) {
		final WinProtocol287 sProtocol287 = new WinProtocol287(context, userId, paperId, videoId);
		sProtocol287.setCallback(new IOnResultCallback() {

			@Override
			public void onProtocolResult(int state, Response response, String errorinfo) {
				if(response.mError == 0) {
					callback.onSucc(response.mContent, response.mContent);
				} else {
					callback.onFail(response.mError, errorinfo, response.mContent);
				}
				sProtocol287.removeCallback();
			}
		});
		sProtocol287.sendRequest(true);
	}

    /**
     * Loads filter entries through protocol 399, whose request is described by a DataSrcEntity
     * built from the action type, action id and tag id, and wraps each "list" entry in
     * M399VideoFilterResponse.
     */
    public static void getVideoFilter(Context context, String actionType, String actionId, String tagId, final IMallCallback<List<M399VideoFilterResponse>> callback) {
        final DataSrcEntity dataSrcEntity = DataSrcEntity.getDataSrcEntity(actionType, actionId, tagId);
        final WinProtocol399 sProtocol399 = new WinProtocol399(context, dataSrcEntity);
        sProtocol399.setCallback(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int resultCode, Response response, String error) {
                if (response.mError == 0) {
                    List<M399VideoFilterResponse> list = null;
                    try {
                        JSONObject rootObj = new JSONObject(response.mContent);
                        // getJSONArray throws when "list" is missing or not an array, which skips
                        // the allocation below and leaves the result null.
                        JSONArray array = rootObj.getJSONArray("list");
                        // Allocated before the emptiness check, so a present but empty "list" is
                        // delivered as an empty list rather than null, unlike the other list
                        // methods here.
                        list = new ArrayList<>();
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                list.add(new M399VideoFilterResponse(array.optJSONObject(i)));
                            }
                        }
                    } catch (Exception e) {
                        // Every exception type lands here, not only JSONException. If one entry's
                        // constructor throws partway through, the entries added before it are
                        // still delivered.
                        WinLog.e(e);
                    }

                    callback.onSucc(list, response.mContent);
                } else {
                    callback.onFail(response.mError, error, response.mContent);
                }
                sProtocol399.removeCallback();
            }
        });
        sProtocol399.sendRequest(true);
    }

    /**
     * Fetches entries for a video through protocol 289, starting from the given index string, and
     * wraps each "list" entry in M289Response. The list is null when missing, empty or
     * unparseable.
     */
    public static void getVideoCommentaries(Context context, String userId, String videoId, String index, final IMallCallback<List<M289Response>> callback) {
        final WinProtocol289 sProtocol = new WinProtocol289(context, userId, videoId, index);
        sProtocol.setCallback(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int state, Response response, String errorinfo) {
                if(response.mError == 0) {
                    List<M289Response> mList = null;
                    try {
                        JSONObject root = new JSONObject(response.mContent);
                        JSONArray list = root.optJSONArray("list");
                        if (list != null && list.length() > 0) {
                            mList = new ArrayList<>();
                            for (int i = 0; i < list.length(); i++) {
                                mList.add(new M289Response(list.optJSONObject(i)));
                            }
                        }
                    } catch(JSONException e) {
                        WinLog.e(TAG, e.getMessage());
                    }
                    callback.onSucc(mList, response.mContent);
                } else {
                    callback.onFail(response.mError, errorinfo, response.mContent);
                }
                sProtocol.removeCallback();
            }
        });
        sProtocol.sendRequest(true);
    }

	/**
	 * Every entry of "list" is wrapped. The list is null when the list is missing or empty.
	 */
	public static void getShortVideo(Context context, String userId, int index, int pageSize, final IMallCallback<List<M286Response>> callback) {
		// Uses protocol 270 rather than 286 but builds the same M286Response models as getVideos.
		// A parse failure is logged without the tag.
		final WinProtocol270 sProtocol = new WinProtocol270(context, userId, index, pageSize);
		sProtocol.setCallback(new IOnResultCallback() {
			@Override
			public void onProtocolResult(int state, Response response, String errorinfo) {
				if (response.mError == 0) {
					List<M286Response> mList = null;
					try {
						JSONObject root = new JSONObject(response.mContent);
						JSONArray list = root.optJSONArray("list");
						if (list != null && list.length() > 0) {
							mList = new ArrayList<>();
							for (int i = 0; i < list.length(); i++) {
								mList.add(new M286Response(list.optJSONObject(i)));
							}
						}
					} catch (JSONException e) {
						WinLog.e(e.getMessage());
					}
					callback.onSucc(mList, response.mContent);
				} else {
					callback.onFail(response.mError, errorinfo, response.mContent);
				}
				sProtocol.removeCallback();
			}
		});
		sProtocol.sendRequest(true);

	}

    /**
     * Requests one short video by id through protocol 270 and wraps only the first "list" entry in
     * a list of its own. Callers get either null or a list of size one, whatever the server
     * returns; for example, five entries still yield one element.
     */
    public static void getShortVideoByVideoId(Context context, String userId, String videoId, final IMallCallback<List<M286Response>> callback) {
        final WinProtocol270 sProtocol = new WinProtocol270(context, userId, videoId);
        sProtocol.setCallback(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int state, Response response, String errorinfo) {
                if (response.mError == 0) {
                    List<M286Response> mList = null;
                    try {
                        JSONObject root = new JSONObject(response.mContent);
                        JSONArray list = root.optJSONArray("list");
                        if (list != null && list.length() > 0) {
                            mList = new ArrayList<>();
                            mList.add(new M286Response(list.optJSONObject(0)));
                        }
                    } catch (JSONException e) {
                        WinLog.e(e.getMessage());
                    }
                    callback.onSucc(mList, response.mContent);
                } else {
                    callback.onFail(response.mError, errorinfo, response.mContent);
                }
                sProtocol.removeCallback();
            }
        });
        sProtocol.sendRequest(true);

    }
	
}
