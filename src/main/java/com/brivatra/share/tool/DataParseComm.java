/*
 * Turns JSON text from server responses into the app's bean objects, with one static parser per
 * response shape and one instance method that reads a plain string array. Each parser rejects
 * empty or very short input, builds a JSONObject or JSONArray, and copies a key only when isNull
 * reports it present and non-null, so absent keys leave the bean's default values. Most
 * single-object parsers catch any Exception and return whatever was filled before the failure. The
 * list parsers and the two detail parsers catch only JSONException and return null instead of a
 * partial result. The parsers share no state, so calls need no order; parseResponseInfo pulls out
 * a payload string that is itself JSON text, ready for a second parse.
 */
package com.brivatra.share.tool;

import android.text.TextUtils;

import com.brivatra.share.bean.BtkInfo;
import com.brivatra.share.bean.BtkTaskDetailInfo;
import com.brivatra.share.bean.ChannelItem;
import com.brivatra.share.bean.DetailInfo;
import com.brivatra.share.bean.LoginInfo;
import com.brivatra.share.bean.NewTaskInfo;
import com.brivatra.share.bean.NoticeInfo;
import com.brivatra.share.bean.PicInfo;
import com.brivatra.share.bean.ReqThirdPart;
import com.brivatra.share.bean.ResponseInfo;
import com.brivatra.share.bean.ShareInfo;
import com.brivatra.share.bean.ShortLinkInfo;
import com.brivatra.share.bean.ShouTuInfo;
import com.brivatra.share.bean.ShouTuRankInfo;
import com.brivatra.share.bean.SplashInfo;
import com.brivatra.share.bean.SurveryInfo;
import com.brivatra.share.bean.TaskInfo;
import com.brivatra.share.bean.TaskNewInfo;
import com.brivatra.share.bean.TxInfo;
import com.brivatra.share.bean.UpgradeInfo;
import com.brivatra.share.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: json解析工具
 * 
 */

public class DataParseComm {

	/**通结果数据解析接口**/
	public static ResponseInfo parseResponseInfo(String response) {
		ResponseInfo responseInfo = null;
		if (TextUtils.isEmpty(response)) {
			return responseInfo;
		}
		// The bean is created before parsing, so only null or empty text returns null. Text such
		// as "abc" returns an empty ResponseInfo, because the constructor's JSONException is
		// caught below.
		responseInfo = new ResponseInfo();
		JSONObject dataJson = null;
		try {
			dataJson = new JSONObject(response);
			if (dataJson != null) {
				// 状态
				if (!dataJson.isNull("code")) {
					// getInt accepts a number or a numeric string. A value like "ok" throws, and
					// since one catch wraps every step, all later keys, the result included, stay
					// unset.
					responseInfo.setStatus(dataJson.getInt("code"));
				}
				// 页码
				if (!dataJson.isNull("page")) {
					responseInfo.setPage(dataJson.getInt("page"));
				}
				// 是否登陆
				if (!dataJson.isNull("logins")) {
					// The login flag is kept as the raw string, without conversion to a boolean or
					// number.
					responseInfo.setIslogin(dataJson.getString("logins"));
				}
				// 抽奖次数
				if (!dataJson.isNull("draw_num")) {
					responseInfo.setDrawNum(dataJson.getInt("draw_num"));
				}
				// 等级链接
				if (!dataJson.isNull("gradeurl")) {
					responseInfo.setGradeUrl(dataJson.getString("gradeurl"));
				}
				// ios开关
				if (!dataJson.isNull("ios_switch")) {
					responseInfo.setIs_switch(dataJson.getInt("ios_switch"));
				}
				// 信息
				if (!dataJson.isNull("message")) {
					responseInfo.setMessage(dataJson.getString("message"));
				}
				// 金额
				if (!dataJson.isNull("money")) {
					responseInfo.setMoney(dataJson.getString("money"));
				}
				// 结果数据
				if (!dataJson.isNull("data")) {
					// Only the first key of this chain that is present becomes the result.
					// getString on an array or object value returns its JSON text, so
					// {"code":0,"tasks":[{"id":1}]} gives status 0 and result [{"id":1}].
					responseInfo.setResult(dataJson.getString("data"));
				} else if (!dataJson.isNull("tasks")) {
					responseInfo.setResult(dataJson.getString("tasks"));
				} else if (!dataJson.isNull("flow")) {
					responseInfo.setResult(dataJson.getString("flow"));
				} else if (!dataJson.isNull("apps")) {
					responseInfo.setResult(dataJson.getString("apps"));
				} else if (!dataJson.isNull("articles")) {
					responseInfo.setResult(dataJson.getString("articles"));
				} else if (!dataJson.isNull("app_flow")) {
					responseInfo.setResult(dataJson.getString("app_flow"));
				} else if (!dataJson.isNull("shopjl")) {
					responseInfo.setResult(dataJson.getString("shopjl"));
				} else if (!dataJson.isNull("categorys")) {
					responseInfo.setResult(dataJson.getString("categorys"));
				} else if (!dataJson.isNull("stages")) {
					responseInfo.setResult(dataJson.getString("stages"));
				} else if (!dataJson.isNull("st_list")) {
					responseInfo.setResult(dataJson.getString("st_list"));
				} else if (!dataJson.isNull("task")) {
					responseInfo.setResult(dataJson.getString("task"));
				} else if (!dataJson.isNull("mydata")) {
					responseInfo.setResult(dataJson.getString("mydata"));
				} else if (!dataJson.isNull("articles")) {
					responseInfo.setResult(dataJson.optString("articles"));
				} else if (!dataJson.isNull("third_surveys")) {
					responseInfo.setResult(dataJson.getString("third_surveys"));
				} else if (!dataJson.isNull("txjl")) {
					responseInfo.setResult(dataJson.getString("txjl"));
				} else if (!dataJson.isNull("access_token") || !dataJson.isNull("unionid")) {
					responseInfo.setResult(response);
					responseInfo.setStatus(200);
				} else {
					// Fallback: once the text parsed as JSON, the full response always becomes the
					// result, so callers still get a string to inspect.
					responseInfo.setResult(response);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return responseInfo;
	}
	
	
	/**版本更新**/
	public static UpgradeInfo parseUpgradeInfo(String response) {
		UpgradeInfo upgradeInfo = null;
		// Text shorter than 4 characters, such as "{}", returns null before any parsing. Longer
		// text that is not JSON returns an empty UpgradeInfo, because the parse error is caught.
		if (TextUtils.isEmpty(response) || response.length() < 4) {
			return upgradeInfo;
		}
		upgradeInfo = new UpgradeInfo();
		JSONObject dataJson = null;
		try {
			dataJson = new JSONObject(response);
			if (dataJson != null) {
				// 描述
				if (!dataJson.isNull("point")) {
					upgradeInfo.setIntro(dataJson.getString("point"));
				}
				// 更新地址
				if (!dataJson.isNull("apkurl")) {
					upgradeInfo.setUpgrade_url(dataJson.getString("apkurl"));
				}

				// 是否强制更新
				if (!dataJson.isNull("type")) {
					// type is read as an int. A non-numeric value throws, which leaves package and
					// version_code unset even when they are present.
					upgradeInfo.setIsForce(dataJson.getInt("type"));
				}

				// 当前包名
				if (!dataJson.isNull("package")) {
					upgradeInfo.setPackageName(dataJson.getString("package"));
				}

				// 当前版本号
				if (!dataJson.isNull("version_code")) {
					upgradeInfo.setVersionCode(dataJson.getInt("version_code"));
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return upgradeInfo;
	}
	
	
	/**公告**/
	public static List<NoticeInfo> parseNoticeInfoList(String response) {
		List<NoticeInfo> NoticeInfoList = null;
		NoticeInfo NoticeInfo = null;
		// Length below 5 returns null, so "[]" and even the four-character "[{}]" give null rather
		// than an empty or one-item list.
		if (TextUtils.isEmpty(response) || response.length() < 5) {
			return NoticeInfoList;
		}
		try {
			NoticeInfoList = new ArrayList<NoticeInfo>();
			JSONArray jsonArray = new JSONArray(response);
			for (int i = 0; i < jsonArray.length(); i++) {
				NoticeInfo = new NoticeInfo();
				// Each element must be a JSON object. The cast sits outside the JSONException
				// catch, so a number or a null element ends the call with a ClassCastException.
				JSONObject jsonObject = (JSONObject) jsonArray.opt(i);

				if (!jsonObject.isNull("create_time")) {
					NoticeInfo.setTime(jsonObject.optString("create_time"));
				}
				
				if (!jsonObject.isNull("title")) {
					NoticeInfo.setTitle(jsonObject.optString("title"));
				}
				if (!jsonObject.isNull("sub_title")) {
					// sub_title and content fill the same field. content is read second, so when
					// both exist, content wins.
					NoticeInfo.setContent(jsonObject.optString("sub_title"));
				}
				
				if (!jsonObject.isNull("content")) {
					NoticeInfo.setContent(jsonObject.optString("content"));
				}
				if (!jsonObject.isNull("cate")) {
					NoticeInfo.setCate(jsonObject.optInt("cate"));
				}
                 if (!jsonObject.isNull("read_status")) {
                	 NoticeInfo.setReadStatus(jsonObject.optInt("read_status"));
                }
                 if (!jsonObject.isNull("ispic")) {
                	 NoticeInfo.setShowStatus(jsonObject.optInt("ispic"));
                }
                 if (!jsonObject.isNull("pic")) {
                	 NoticeInfo.setImageUrl(jsonObject.optString("pic"));
                 }
				// A notice is appended even when none of its keys were present, so a successful
				// call returns exactly one item per array element.
				NoticeInfoList.add(NoticeInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Any JSON error discards the whole list, including items already parsed, and returns
			// null.
			NoticeInfoList = null;
		}
		return NoticeInfoList;
	}
	
	

	/*********** 任务推荐分類解析 ***************/
	public static List<ChannelItem> parseCategoryInfoList(String strJson) {
		List<ChannelItem> CategoryInfoList = null;
		ChannelItem CategoryInfo = null;
		// The limit here is 4, not 5, so "[{}]" parses into a list with one ChannelItem that
		// carries only defaults.
		if (TextUtils.isEmpty(strJson) || strJson.length() < 4) {
			return CategoryInfoList;
		}
		try {
			CategoryInfoList = new ArrayList<ChannelItem>();
			JSONArray jsonArray = new JSONArray(strJson);
			for (int i = 0; i < jsonArray.length(); i++) {
				CategoryInfo = new ChannelItem();
				JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
				
				// 名字
				if (!jsonObject.isNull("name")) {
					CategoryInfo.setName(jsonObject.getString("name"));
				}
				// id
				if (!jsonObject.isNull("id")) {
					// getInt throws on a non-numeric id, and the catch then turns the entire
					// category list into null.
					CategoryInfo.setId(jsonObject.getInt("id"));
				}
				
				// 类型
				if (!jsonObject.isNull("type")) {
					CategoryInfo.setType(jsonObject.getInt("type"));
				}
				CategoryInfoList.add(CategoryInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			CategoryInfoList = null;
		}
		return CategoryInfoList;
	}
	

	/***********分享信息**************/
	public static ShareInfo parseShareInfo(String response) {
		ShareInfo shareInfo = null;
		if (TextUtils.isEmpty(response) || response.length() < 4) {
			return shareInfo;
		}
		// Created before the parse, so malformed text of 4 or more characters returns an empty
		// ShareInfo instead of null.
		shareInfo = new ShareInfo();
		JSONObject dataJson = null;
		try {
			dataJson = new JSONObject(response);
			if (dataJson != null) {
				// 徒弟个数
				if (!dataJson.isNull("fcount")) {
					// fcount goes in as an int, while fcashes just below stays a string.
					shareInfo.setTDCount(dataJson.getInt("fcount"));
				}
				// 收徒收益
				if (!dataJson.isNull("fcashes")) {
					shareInfo.setCash(dataJson.getString("fcashes"));
				}
				// 全部链接
				if (!dataJson.isNull("allurl")) {
					shareInfo.setAllLink(dataJson.getString("allurl"));
				}
				// 分享链接
				if (!dataJson.isNull("url")) {
					shareInfo.setShareUrl(dataJson.getString("url"));
				}
				// QQ链接
				if (!dataJson.isNull("qqurl")) {
					shareInfo.setQQLink(dataJson.optString("qqurl"));
				}
				// 微信链接
				if (!dataJson.isNull("wxurl")) {
					shareInfo.setWeChatLink(dataJson.optString("wxurl"));
				}
				// 标题
				if (!dataJson.isNull("title")) {
					shareInfo.setShareTitle(dataJson.getString("title"));
				}
				//内容
				if (!dataJson.isNull("content")) {
					shareInfo.setShareContent(dataJson.getString("content"));
				}
				// 是否有带徒
				if (!dataJson.isNull("is_master")) {
					// is_master is kept as a string, not a boolean.
					shareInfo.setIsMaster(dataJson.getString("is_master"));
				}

				// 邀请码
				if (!dataJson.isNull("invcode")) {
					shareInfo.setInvcode(dataJson.getString("invcode"));
				}
				// 头像
				if (!dataJson.isNull("photo")) {
					shareInfo.setPhotoIcon(dataJson.getString("photo"));
				}
				// 微信名
				if (!dataJson.isNull("nickname")) {
					shareInfo.setFName(dataJson.getString("nickname"));
				}
				// 等级url
				if (!dataJson.isNull("gradeurl")) {
					shareInfo.setGradeUrl(dataJson.getString("gradeurl"));
				}
				// 图片
				if (!dataJson.isNull("active_pic")) {
					shareInfo.setBannerUrl(dataJson.getString("active_pic"));
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return shareInfo;
	}

	// 解析获取的sid
	public static LoginInfo parseSid(String response) {
		LoginInfo LoginInfo = null;
		if (TextUtils.isEmpty(response) || response.length() < 4) {
			return LoginInfo;
		}
		// As in the other object parsers, a parse failure returns this empty LoginInfo rather than
		// null.
		LoginInfo = new LoginInfo();
		JSONObject dataJson = null;
		try {
			dataJson = new JSONObject(response);
			if (dataJson != null) {
				// sid来标识用户
				if (!dataJson.isNull("sid")) {
					LoginInfo.setSid(dataJson.getString("sid"));
					
				}
				
				if (!dataJson.isNull("wxbd")) {
					// getBoolean takes true/false or the strings "true"/"false". Any other value
					// throws, and the shared catch then skips iphonebd while keeping the sid
					// already set.
					LoginInfo.setIsBindMobile(dataJson.getBoolean("wxbd"));
				}
				
				if (!dataJson.isNull("iphonebd")) {
					LoginInfo.setHaveMobile(dataJson.getBoolean("iphonebd"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return LoginInfo;
	}
	

	// 解析判断是否登陆接口
	public static String parseIsLogin(String response) {
		// Returns null for short input, for text that is not JSON, or when logins is absent.
		// Otherwise it returns the raw value as a string.
		String logins = null;
		if (TextUtils.isEmpty(response) || response.length() < 4) {
			return logins;
		}
		JSONObject dataJson = null;
		try {
			dataJson = new JSONObject(response);
			if (dataJson != null) {
				// 是否登陆
				if (!dataJson.isNull("logins")) {
					logins = dataJson.getString("logins");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return logins;
	}

	// 解析启动页图片
	public static SplashInfo parseSplashInfo(String response) {
		SplashInfo SplashInfo = null;
		if (TextUtils.isEmpty(response) || response.length() < 4) {
			return SplashInfo;
		}
		SplashInfo = new SplashInfo();
		JSONObject dataJson = null;
		try {
			dataJson = new JSONObject(response);
			if (dataJson != null) {
				// id
				if (!dataJson.isNull("id")) {
					// id and playTime use getInt. A non-numeric id stops the parse before adPic,
					// playTime and url are read.
					SplashInfo.setId(dataJson.getInt("id"));
				}
				// 广告图片
				if (!dataJson.isNull("adPic")) {
					SplashInfo.setAdPic(dataJson.getString("adPic"));
				}
				// 播放时间
				if (!dataJson.isNull("playTime")) {
					SplashInfo.setPlayTime(dataJson.getInt("playTime"));
				}
				
				// url
				if (!dataJson.isNull("url")) {
					SplashInfo.setUrl(dataJson.getString("url"));
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return SplashInfo;
	}
	
	

	/*************任务信息**************/
	public static DetailInfo getDeatilInfoList(String strJson) {
		// The bean is built before the guard, but short input still returns null: with a limit of
		// 5, "{}" gives null.
		DetailInfo DetailInfo = new DetailInfo();
		if (TextUtils.isEmpty(strJson) || strJson.length() < 5) {
			return null;
		}
		try {

			JSONObject jsonObject = new JSONObject(strJson);
			if (!jsonObject.isNull("icon")) {
				DetailInfo.setIcon(jsonObject.getString("icon"));
			}		
			
			if (!jsonObject.isNull("title")) {
				DetailInfo.setAppName(jsonObject.getString("title"));
			}
			
			if (!jsonObject.isNull("size")) {
				DetailInfo.setSize(jsonObject.getString("size"));
			}
			
			if (!jsonObject.isNull("description")) {
				DetailInfo.setAppDescription(jsonObject.getString("description"));
			}
			
			if (!jsonObject.isNull("status")) {
				// status uses getInt. A non-numeric value throws a JSONException, and the catch
				// sets the whole DetailInfo to null.
				DetailInfo.setStatus(jsonObject.getInt("status"));
			}
			
			if (!jsonObject.isNull("vname")) {
				// optInt never throws. A vname that cannot become a number, such as "1.2.3", is
				// stored as 0.
				DetailInfo.setVersionCode(jsonObject.optInt("vname"));
			}
			
			
			if (!jsonObject.isNull("totalmoney")) {
				DetailInfo.setTotalmoney(jsonObject.optString("totalmoney"));
			}
			
			
			if (!jsonObject.isNull("totalcashes")) {
				DetailInfo.setTotalcashes(jsonObject.optString("totalcashes"));
			}
			
			if (!jsonObject.isNull("download_url")) {
				DetailInfo.setDownUrl(jsonObject.optString("download_url"));
			}
			
			if (!jsonObject.isNull("id")) {
				DetailInfo.setAppId(jsonObject.optInt("id"));
			}
			
			if (!jsonObject.isNull("package")) {
				DetailInfo.setPackName(jsonObject.optString("package"));
			}
			
				//任务信息
			List<TaskInfo> TaskInfoList = new ArrayList<TaskInfo>();
			if (!jsonObject.isNull("xqrw")) {
				// optString returns the xqrw array as JSON text, which is parsed again here. A
				// non-array value throws, and the whole result becomes null.
				JSONArray jsonArray = new JSONArray(jsonObject.optString("xqrw"));
				for (int i = 0; i < jsonArray.length(); i++) {
					TaskInfo TaskInfo = new TaskInfo();
					// Every xqrw element must be an object. A ClassCastException from this cast is
					// not covered by the JSONException catch.
					JSONObject jsonCoin = (JSONObject) jsonArray.opt(i);
					
					//任务名字
					if (!jsonCoin.isNull("title")) {
						TaskInfo.setAppName(jsonCoin.optString("title"));
					}
					//任务总得收益
					if (!jsonCoin.isNull("cashes")) {
						TaskInfo.setTotalcashes(jsonCoin.optString("cashes"));
					}
					//任务总收益
					if (!jsonCoin.isNull("money")) {
						TaskInfo.setTotalmoney(jsonCoin.optString("money"));
					}
					//id
					if (!jsonCoin.isNull("app_id")) {
						TaskInfo.setAppId(jsonCoin.optInt("app_id"));
					}
					//状态
					if (!jsonCoin.isNull("status")) {
						// The nested task status is stored as a string. The outer status above is
						// an int.
						TaskInfo.setStatus(jsonCoin.optString("status"));
					}
					
					//id
					if (!jsonCoin.isNull("id")) {
						TaskInfo.setId(jsonCoin.optInt("id"));
					}
					
					//分钟
					if (!jsonCoin.isNull("minute")) {
						TaskInfo.setMintue(jsonCoin.optString("minute"));
					}
					
					TaskInfoList.add(TaskInfo);
				}
				DetailInfo.setTaskInfoList(TaskInfoList);
			}
			
			//图片信息
			List<PicInfo> PicInfoList = new ArrayList<PicInfo>();
			if (!jsonObject.isNull("pic")) {
				JSONArray jsonArray = new JSONArray(jsonObject.optString("pic"));
				for (int i = 0; i < jsonArray.length(); i++) {
					PicInfo PicInfo = new PicInfo();
					// toString turns a JSON null element into the text "null", which passes the
					// empty check. An empty string leaves the PicInfo without a URL, but it is
					// still added, so the list positions match the array.
					String picUrl = jsonArray.opt(i).toString();
					ToolUtil.log("------picUrl=" + picUrl );
					if (!TextUtils.isEmpty(picUrl)) {
						PicInfo.setPicUrl(picUrl);
					}
					PicInfoList.add(PicInfo);
				}
				DetailInfo.setPicInfoList(PicInfoList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Any JSON error in the top level, the tasks or the pictures discards the whole detail
			// and returns null.
			DetailInfo = null;
		}
		return DetailInfo;
	}

	// 解析新手任务
	public static TaskNewInfo parseNewTaskInfo(String response) {
		TaskNewInfo taskNewInfo = null;
		if (TextUtils.isEmpty(response) || response.length() < 4) {
			return taskNewInfo;
		}
		taskNewInfo = new TaskNewInfo();
		JSONObject dataJson = null;
		try {
			dataJson = new JSONObject(response);
			if (dataJson != null) {
				// 新手任务信息
				if (!dataJson.isNull("xsrw")) {
					NewTaskInfo newTaskInfo = null;
					List<NewTaskInfo> newtaskInfolist = new ArrayList<NewTaskInfo>();
					JSONArray jsonArray = new JSONArray(
							dataJson.getString("xsrw"));
					for (int i = 0; i < jsonArray.length(); i++) {
						newTaskInfo = new NewTaskInfo();
						JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
						// 标题
						if (!jsonObject.isNull("title")) {
							// getString on a key that passed isNull returns the value's text form,
							// so numeric titles or statuses are still accepted.
							newTaskInfo.setTaskName(jsonObject.getString("title"));
						}
						// 状态
						if (!jsonObject.isNull("status")) {
							newTaskInfo.setStatus(jsonObject.getString("status"));
						}
						// 任务金额
						if (!jsonObject.isNull("money")) {
							newTaskInfo.setTaskPrice(jsonObject.getString("money"));
						}
						newtaskInfolist.add(newTaskInfo);

					}
					taskNewInfo.setNewTaskInfo(newtaskInfolist);
				}

				// 抽奖链接
				if (!dataJson.isNull("draw_link")) {
					taskNewInfo.setDrawUrl(dataJson.getString("draw_link"));
				}

				// 推啊链接
				if (!dataJson.isNull("ads_link")) {
					taskNewInfo.setTuiaUrl(dataJson.getString("ads_link"));
				}

				// 剩余时间
				if (!dataJson.isNull("djs")) {
					// djs must be numeric. It is stored as an int through setSuplusTime.
					taskNewInfo.setSuplusTime(dataJson.getInt("djs"));
				}

				// 状态
				if (!dataJson.isNull("xsrwstatus")) {
					taskNewInfo.setExStatus(dataJson.getString("xsrwstatus"));
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return taskNewInfo;
	}

	// 解析日常任务
	public static TaskNewInfo parseCommTaskInfo(String response) {
		TaskNewInfo taskNewInfo = null;
		if (TextUtils.isEmpty(response) || response.length() < 4) {
			return taskNewInfo;
		}
		taskNewInfo = new TaskNewInfo();
		JSONObject dataJson = null;
		// Logs the full response before parsing, so text that is not JSON is still logged.
		ToolUtil.log("----------   dataJson.getString(xsrw) response ="+response);
		try {
			dataJson = new JSONObject(response);
			if (dataJson != null) {
				// 日常任务信息
				if (!dataJson.isNull("rcrw")) {
					ToolUtil.log("----------   dataJson.getString(rcrw)  ="+dataJson.getString("rcrw"));
					NewTaskInfo newTaskInfo = null;
					List<NewTaskInfo> RcTasklist = new ArrayList<NewTaskInfo>();
					JSONArray jsonArray = new JSONArray(
							dataJson.getString("rcrw"));
					for (int i = 0; i < jsonArray.length(); i++) {
						newTaskInfo = new NewTaskInfo();
						JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
						// 标题
						if (!jsonObject.isNull("title")) {
							newTaskInfo.setTaskName(jsonObject.getString("title"));
						}
						// 状态
						if (!jsonObject.isNull("status")) {
							newTaskInfo.setStatus(jsonObject.getString("status"));
						}
						// 任务金额
						if (!jsonObject.isNull("money")) {
							newTaskInfo.setTaskPrice(jsonObject.getString("money"));
						}
						RcTasklist.add(newTaskInfo);

					}
					taskNewInfo.setCommTasklist(RcTasklist);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return taskNewInfo;
	}

	// 解析图片地址数组
	public String[] getPicUrl(String response) {
		String[] PicUrl = null;
		// Only empty input is rejected here, with no length limit, so "[]" yields a zero-length
		// array rather than null.
		if (TextUtils.isEmpty(response)) {
			return PicUrl;
		}
		try {
			JSONArray jsonArray = new JSONArray(response);
			// The array is sized to the element count. Each slot gets the element's toString, so
			// nested objects come back as JSON text and null elements as "null".
			PicUrl = new String[jsonArray.length()];
			for (int i = 0; i < jsonArray.length(); i++) {
				String picUrl = jsonArray.opt(i).toString();
				PicUrl[i] = picUrl;
			}
		} catch (JSONException e) {
			// If the constructor throws, PicUrl was never assigned, so null is returned.
			e.printStackTrace();
		}
		return PicUrl;
	}

	// 解析任务信息列表
	public static List<TaskInfo> parseTaskInfoList(String response) {
		List<TaskInfo> TaskInfoList = null;
		TaskInfo TaskInfo = null;
		if (TextUtils.isEmpty(response) || response.length() < 5) {
			return TaskInfoList;
		}
		try {
			TaskInfoList = new ArrayList<TaskInfo>();
			JSONArray jsonArray = new JSONArray(response);
			for (int i = 0; i < jsonArray.length(); i++) {
				TaskInfo = new TaskInfo();
				JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
				
				// 任務ID
				if (!jsonObject.isNull("id")) {
					TaskInfo.setId(jsonObject.optInt("id"));
				}
				
				// 应用ID
				if (!jsonObject.isNull("app_id")) {
					// id is the task's own id and app_id the id of the app it belongs to. optInt
					// stores 0 for values that cannot be converted.
					TaskInfo.setAppId(jsonObject.optInt("app_id"));
				}
				
				// 任务名字
				if (!jsonObject.isNull("title")) {
					TaskInfo.setAppName(jsonObject.optString("title"));
				}

				// QQ链接
				if (!jsonObject.isNull("link_qq")) {
					TaskInfo.setQQLink(jsonObject.optString("link_qq"));
				}

				// 微信链接
				if (!jsonObject.isNull("link")) {
					TaskInfo.setWeChatLink(jsonObject.optString("link"));
				}

				// 当前金额
				if (!jsonObject.isNull("money")) {
					TaskInfo.setTotalmoney(jsonObject.optString("money"));
				}

				// 当前状态
				if (!jsonObject.isNull("status")) {
					// The task's status is stored through setIsShare as a string.
					TaskInfo.setIsShare(jsonObject.optString("status"));
				}

				// 是否Ad
				if (!jsonObject.isNull("isshow")) {
					// isshow sets the ad flag through setIsAd.
					TaskInfo.setIsAd(jsonObject.optInt("isshow"));
				}

				// 现金
				if (!jsonObject.isNull("cashes")) {
					TaskInfo.setTotalcashes(jsonObject.optString("cashes"));
				}

				// 图标
				if (!jsonObject.isNull("icon")) {
					TaskInfo.setAppAvatar(jsonObject.optString("icon"));
				}
				
				// 图标
				if (!jsonObject.isNull("icon1")) {
					TaskInfo.setSecondAppAvatar(jsonObject.optString("icon1"));
				}
				
				// 图标
				if (!jsonObject.isNull("icon2")) {
					TaskInfo.setThreeAppAvatar(jsonObject.optString("icon2"));
				}

				// 描述
				if (!jsonObject.isNull("description")) {
					TaskInfo.setDescription(jsonObject.optString("description"));
				}

				// 创建时间
				if (!jsonObject.isNull("create_time")) {
					TaskInfo.setCreateTime(jsonObject.optString("create_time"));
				}

				// 服务器链接
				if (!jsonObject.isNull("mylink")) {
					TaskInfo.setMyLink(jsonObject.optString("mylink"));
				}
				
				
				// 应用链接
				if (!jsonObject.isNull("applink")) {
					TaskInfo.setApplink(jsonObject.optString("applink"));
				}
				
				// 分享类型
				if (!jsonObject.isNull("fx_cate")) {
					TaskInfo.setFxCate(jsonObject.optInt("fx_cate"));
				}
				
				// 分享类型
				if (!jsonObject.isNull("shares_cate")) {
					// shares_cate fills the same field as fx_cate and is read later, so when both
					// exist, shares_cate wins.
					TaskInfo.setFxCate(jsonObject.optInt("shares_cate"));
				}
				
				
				if (!jsonObject.isNull("reads")) {
					TaskInfo.setReads(jsonObject.optInt("reads"));
				}

				if (!jsonObject.isNull("video_long")) {
					TaskInfo.setVideo_long(jsonObject.optString("video_long"));
				}
				
				TaskInfoList.add(TaskInfo);
			}
		} catch (JSONException e) {
			// The error message is logged before the list is discarded. The caller sees null, not
			// the items parsed before the failure.
			ToolUtil.log("---------------  ----ddd --list e.getMessage() ="+e.getMessage());
			e.printStackTrace();
			TaskInfoList = null;
		}
		return TaskInfoList;
	}

	// 解析收徒信息列表
	public static List<ShouTuInfo> parseShouTuInfoList(String response) {
		List<ShouTuInfo> ShouTuInfoList = null;
		ShouTuInfo ShouTuInfo = null;
		if (TextUtils.isEmpty(response) || response.length() < 5) {
			return ShouTuInfoList;
		}
		try {
			ShouTuInfoList = new ArrayList<ShouTuInfo>();
			JSONArray jsonArray = new JSONArray(response);
			for (int i = 0; i < jsonArray.length(); i++) {
				ShouTuInfo = new ShouTuInfo();
				JSONObject jsonObject = (JSONObject) jsonArray.opt(i);

				// 注册时间
				if (!jsonObject.isNull("regdate")) {
					ShouTuInfo.setRegdate(jsonObject.optString("regdate"));
				}

				// 微信名
				if (!jsonObject.isNull("nickname")) {
					ShouTuInfo.setNickname(jsonObject.optString("nickname"));
				}

				// 收益
				if (!jsonObject.isNull("income")) {
					ShouTuInfo.setIncome(jsonObject.optString("income"));
				}

				// td_sczfjl
				if (!jsonObject.isNull("td_sczfjl")) {
					// The three td_ values map in order to the first, second and third stage
					// fields.
					ShouTuInfo.setFirstJd(jsonObject.optString("td_sczfjl"));
				}
				// td_onesy
				if (!jsonObject.isNull("td_onesy")) {
					ShouTuInfo.setSecondJd(jsonObject.optString("td_onesy"));
				}
				// td_txred
				if (!jsonObject.isNull("td_txred")) {
					ShouTuInfo.setThreeJd(jsonObject.optString("td_txred"));
				}

				ShouTuInfoList.add(ShouTuInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ShouTuInfoList = null;
		}
		return ShouTuInfoList;
	}

	/**收支记录**/
	// 解析提现记录列表
	public static List<TxInfo> parseTxRecordInfoList(String response) {
		List<TxInfo> TxRecordInfoList = null;
		TxInfo TxRecordInfo = null;
		// Same five-character limit as the other list parsers: "[]" and "[{}]" both return null.
		if (TextUtils.isEmpty(response) || response.length() < 5) {
			return TxRecordInfoList;
		}
		try {
			TxRecordInfoList = new ArrayList<TxInfo>();
			JSONArray jsonArray = new JSONArray(response);
			for (int i = 0; i < jsonArray.length(); i++) {
				TxRecordInfo = new TxInfo();
				JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
				// 状态
				if (!jsonObject.isNull("status")) {
					// status is an int here. remarks goes to the reason field and txid to an int
					// id.
					TxRecordInfo.setStatus(jsonObject.optInt("status"));
				}
				// 微信昵称
				if (!jsonObject.isNull("thirduser")) {
					TxRecordInfo.setThirduser(jsonObject.optString("thirduser"));
				}
				// 累计
				if (!jsonObject.isNull("cashes")) {
					TxRecordInfo.setTotalcashes(jsonObject.optString("cashes"));
				}
				// 时间
				if (!jsonObject.isNull("create_time")) {
					TxRecordInfo.setCreateTime(jsonObject
							.optString("create_time"));
				}

				if (!jsonObject.isNull("remarks")) {
					TxRecordInfo.setFirmReason(jsonObject
							.optString("remarks"));
				}
				
				if (!jsonObject.isNull("txid")) {
					TxRecordInfo.setTxId(jsonObject
							.optInt("txid"));
				}

				if (!jsonObject.isNull("portrait")) {
					TxRecordInfo.setPortrait(jsonObject
							.optString("portrait"));
				}
				
				
				if (!jsonObject.isNull("nickname")) {
					TxRecordInfo.setNickName(jsonObject.optString("nickname"));
				}
				
				TxRecordInfoList.add(TxRecordInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			TxRecordInfoList = null;
		}
		return TxRecordInfoList;
	}

	/**第三方登陆**/
	public static ReqThirdPart ParseReqThirdPartInfo(String response) {
		ReqThirdPart reThirdInfo = null;
		if (TextUtils.isEmpty(response) || response.length() < 4) {
			return reThirdInfo;
		}

		// Created before the parse, so unreadable text of 4 or more characters still returns an
		// empty ReqThirdPart.
		reThirdInfo = new ReqThirdPart();

		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(response);
			if (jsonObject != null) {

				if (!jsonObject.isNull("openid")) {
					reThirdInfo.setOpenId(jsonObject.optString("openid"));
				}

				if (!jsonObject.isNull("nickname")) {
					reThirdInfo.setNickName(jsonObject.optString("nickname"));
				}

				if (!jsonObject.isNull("headimgurl")) {
					reThirdInfo.setAvatar(jsonObject.optString("headimgurl"));
				}

				// figureurl_qq_2 and headimgurl both set the avatar. figureurl_qq_2 is read
				// second, so it overrides when both are present.
				if (!jsonObject.isNull("figureurl_qq_2")) {
					reThirdInfo
							.setAvatar(jsonObject.optString("figureurl_qq_2"));
				}

				if (!jsonObject.isNull("unionid")) {
					reThirdInfo.setUnionid(jsonObject.optString("unionid"));
				}

				if (!jsonObject.isNull("sex")) {
					// optInt stores 0 for a sex value that cannot be converted to a number.
					reThirdInfo.setGender(jsonObject.optInt("sex"));
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return reThirdInfo;
	}

	// 解析登陆获得用户信息
	public static UserInfo parseUserInfo(String response) {
		UserInfo userinfo = null;
		if (TextUtils.isEmpty(response) || response.length() < 4) {
			return userinfo;
		}
		userinfo = new UserInfo();
		// After the guard above, response is non-null, so parsing always runs. A parse failure
		// returns the empty UserInfo.
		if (response != null) {
			try {
				JSONObject jsonObject = new JSONObject(response);
				if (!jsonObject.isNull("sid")) {
					userinfo.setSid(jsonObject.optString("sid"));
				}
				
				if (!jsonObject.isNull("nickname")) {
					userinfo.setNickName(jsonObject.optString("nickname"));
				}
				
				if (!jsonObject.isNull("master_nickname")) {
					userinfo.setMasterNickName(jsonObject.optString("master_nickname"));
				}
				
				if (!jsonObject.isNull("photot")) {
					userinfo.setUserIconUrl(jsonObject.optString("photot"));
				}
				
				if (!jsonObject.isNull("day_cashes")) {
					// day_cashes, cashes and tcashes map to the day, surplus and total cash
					// fields, all kept as strings.
					userinfo.setCashes(jsonObject.optString("day_cashes"));
				}
				
				if (!jsonObject.isNull("cashes")) {
					userinfo.setSurplusCashes(jsonObject.optString("cashes"));
				}
				
				if (!jsonObject.isNull("tcashes")) {
					userinfo.setTotleCashes(jsonObject.optString("tcashes"));
				}
				
				if (!jsonObject.isNull("mobile")) {
					userinfo.setMyPhone(jsonObject.optString("mobile"));
				}
				
				if (!jsonObject.isNull("fcount")) {
					// fcount is the follower count, stored as an int.
					userinfo.setMyTuDi(jsonObject.optInt("fcount"));
				}
				
				if (!jsonObject.isNull("gender")) {
					userinfo.setSex(jsonObject.optInt("gender"));
				}
				
				if (!jsonObject.isNull("openid")) {
					userinfo.setOpenId(jsonObject.optString("openid"));
				}
				
				if (!jsonObject.isNull("wxopenid")) {
					userinfo.setTxOpenID(jsonObject.optString("wxopenid"));
				}
				
				if (!jsonObject.isNull("status")) {
					userinfo.setStatus(jsonObject.optInt("status"));
				}
				
				
				if (!jsonObject.isNull("invcode")) {
					userinfo.setInvcode(jsonObject.optString("invcode"));
				}
				
				if (!jsonObject.isNull("is_master")) {
					userinfo.setIsMaster(jsonObject.optString("is_master"));
				}
				
				if (!jsonObject.isNull("draw_num")) {
					userinfo.setDrawNum(jsonObject.optInt("draw_num"));
				}
				
				if (!jsonObject.isNull("prizeurl")) {
					userinfo.setPrizeUrl(jsonObject.optString("prizeurl"));
				}
				
				if (!jsonObject.isNull("userid")) {
					userinfo.setUserId(jsonObject.optString("userid"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return userinfo;
	}

	/**
	 * Parses one ranking response: the caller's own rank from myorder and a list built from the
	 * ranking array. Short input (under 5 characters) returns null, and any JSON error also
	 * returns null rather than a partial object.
	 */
	public static ShouTuInfo getShouTuInfoList(String strJson) {
		ShouTuInfo ShouTuInfo = new ShouTuInfo();
		if (TextUtils.isEmpty(strJson) || strJson.length() < 5) {
			return null;
		}
		try {

			JSONObject jsonObject = new JSONObject(strJson);
			if (!jsonObject.isNull("myorder")) {
				// myorder is kept as text, so a numeric rank comes back in its string form.
				ShouTuInfo.setMyRank(jsonObject.getString("myorder"));
			}

			List<ShouTuRankInfo> shouTuRankInfoList = new ArrayList<ShouTuRankInfo>();
			// The ranking list is attached only when ranking exists. It is parsed again from its
			// JSON text, and each element must be an object.
			if (!jsonObject.isNull("ranking")) {
				JSONArray jsonArray = new JSONArray(jsonObject.optString("ranking"));
				for (int i = 0; i < jsonArray.length(); i++) {
					ShouTuRankInfo ShouTuRankInfo = new ShouTuRankInfo();
					JSONObject jsonCoin = (JSONObject) jsonArray.opt(i);

					// 积分
					if (!jsonCoin.isNull("integral")) {
						// integral is read with optInt, so an unconvertible value becomes 0
						// instead of failing the parse.
						ShouTuRankInfo.setIntegral(jsonCoin
								.optInt("integral"));
					}
					// 昵称
					if (!jsonCoin.isNull("nickname")) {
						ShouTuRankInfo
								.setNickName(jsonCoin.optString("nickname"));
					}
					// 排名
					if (!jsonCoin.isNull("order")) {
						ShouTuRankInfo.setRankNum(jsonCoin.optString("order"));
					}

					// 奖金
					if (!jsonCoin.isNull("reward")) {
						ShouTuRankInfo.setBonusAmount(jsonCoin
								.optString("reward"));
					}

					// 头像链接
					if (!jsonCoin.isNull("head_portrait")) {
						ShouTuRankInfo.setHeadUrl(jsonCoin
								.optString("head_portrait"));
					}

					shouTuRankInfoList.add(ShouTuRankInfo);
				}
				ShouTuInfo.setShouTuRankInfoList(shouTuRankInfoList);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			ShouTuInfo = null;
		}
		return ShouTuInfo;
	}

	/**活动推荐泰必加问答记录 个人讨论列表**/
	// 解析活动推荐信息列表
	public static List<ShareInfo> parseShareInfoList1(String response) {
		List<ShareInfo> shareInfoList1 = null;
		ShareInfo shareInfo = null;
		if (TextUtils.isEmpty(response) || response.length() < 5) {
			return shareInfoList1;
		}
		try {
			shareInfoList1 = new ArrayList<ShareInfo>();
			JSONArray jsonArray = new JSONArray(response);
			for (int i = 0; i < jsonArray.length(); i++) {
				// This reuses ShareInfo for list items, filling a different set of fields than
				// parseShareInfo: id, author, avatar, title, content, pictures and time.
				shareInfo = new ShareInfo();
				JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
				
				// id
				if (!jsonObject.isNull("id")) {
					shareInfo.setId(jsonObject.optInt("id"));
				}
				
				// 微信名
				if (!jsonObject.isNull("nickname")) {
					shareInfo.setNickName(jsonObject.optString("nickname"));
				}
				
				// 用户的头像
				if (!jsonObject.isNull("head_portrait")) {
					shareInfo.setUserAvatar(jsonObject.optString("head_portrait"));
				}
				
				// 标题
				if (!jsonObject.isNull("title")) {
					shareInfo.setShareTitle(jsonObject.optString("title"));
				}
				
				// 内容
				if (!jsonObject.isNull("content")) {
					shareInfo.setShareContent(jsonObject.optString("content"));
				}
				
				// 图片
				if (!jsonObject.isNull("pics")) {
					// pics is kept as one raw string. A JSON array value stays as its JSON text
					// and can be passed to getPicUrl.
					shareInfo.setPics(jsonObject.optString("pics"));
				}
			
				// 创建时间
				if (!jsonObject.isNull("create_time")) {
					shareInfo.setCreateTime(jsonObject.optString("create_time"));
				}
				

				shareInfoList1.add(shareInfo);
			}
		} catch (JSONException e) {
			// Logs the error message, then returns null for the whole list.
			ToolUtil.log("---------   e.getMessage()  =" + e.getMessage());
			e.printStackTrace();
			shareInfoList1 = null;
		}
		return shareInfoList1;
	}

	/***********************问卷*****************/
	/**问卷数据接口*/
	public static List<SurveryInfo> parseSurveryInfoInfoList(String response) {
		List<SurveryInfo> surveryInfoList = null;
		SurveryInfo surveryInfo = null;
		if (TextUtils.isEmpty(response) || response.length() < 5) {
			return surveryInfoList;
		}
		try {
			surveryInfoList = new ArrayList<SurveryInfo>();
			JSONArray jsonArray = new JSONArray(response);
			for (int i = 0; i < jsonArray.length(); i++) {
				surveryInfo = new SurveryInfo();
				JSONObject jsonObject = (JSONObject) jsonArray.opt(i);

				// id
				if (!jsonObject.isNull("id")) {
					// The survey id is stored through setAppId, and title through setAppName.
					surveryInfo.setAppId(jsonObject.optInt("id"));
				}
				// 名字
				if (!jsonObject.isNull("title")) {
					surveryInfo.setAppName(jsonObject.optString("title"));
				}
				// 副标题
				if (!jsonObject.isNull("sub_title")) {
					surveryInfo.setSubtitle(jsonObject.optString("sub_title"));
				}

				// 状态
				if (!jsonObject.isNull("status_title")) {
					// status_title, the readable status text, fills the status field instead of a
					// numeric code.
					surveryInfo.setStatus(jsonObject.optString("status_title"));
				}

				// 价格
				if (!jsonObject.isNull("price")) {
					// price is stored as a string through setTotalcashes.
					surveryInfo.setTotalcashes(jsonObject.optString("price"));
				}

				// 图标
				if (!jsonObject.isNull("icon")) {
					surveryInfo.setAppAvatar(jsonObject.optString("icon"));
				}

				// 链接
				if (!jsonObject.isNull("tlink")) {
					surveryInfo.setUrl(jsonObject.optString("tlink"));
				}

				surveryInfoList.add(surveryInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			surveryInfoList = null;
		}
		return surveryInfoList;
	}

	

	
	/***************爆天网赚******************/
	
	//热点推荐信息
	public static List<BtkInfo> parseBtkInfoList(String response) {
		List<BtkInfo> BtkInfoList = null;
		BtkInfo btkInfo = null;
		if (TextUtils.isEmpty(response) || response.length() < 5) {
			return BtkInfoList;
		}
		try {
			BtkInfoList = new ArrayList<BtkInfo>();
			JSONArray jsonArray = new JSONArray(response);
			for (int i = 0; i < jsonArray.length(); i++) {
				btkInfo = new BtkInfo();
				JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
				
				// id
				if (!jsonObject.isNull("id")) {
					btkInfo.setId(jsonObject.optInt("id"));
				}
				
				// title
				if (!jsonObject.isNull("title")) {
					btkInfo.setTitle(jsonObject.optString("title"));
				}
				
				// desc
				if (!jsonObject.isNull("desc")) {
					btkInfo.setShareContent(jsonObject.optString("desc"));
				}
				
				// total_amount
				if (!jsonObject.isNull("total_amount")) {
					// Amounts are read with optInt. A fractional value such as 2.5 is truncated to
					// 2, and an unconvertible one becomes 0.
					btkInfo.setTotleCash(jsonObject.optInt("total_amount"));
				}
				
				// unit_price
				if (!jsonObject.isNull("unit_price")) {
					btkInfo.setCash(jsonObject.optInt("unit_price"));
				}
				
				
				// img
				if (!jsonObject.isNull("img")) {
					btkInfo.setPics(jsonObject.optString("img"));
				}
				
				// is_share
				if (!jsonObject.isNull("is_share")) {
					// is_share is stored as an int flag.
					btkInfo.setIs_share(jsonObject.optInt("is_share"));
				}
				
				BtkInfoList.add(btkInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			BtkInfoList = null;
		}
		return BtkInfoList;
	}
	
	
	/**爆天网赚任务**/
	public static BtkTaskDetailInfo parseBtkTask(String response) {
		BtkTaskDetailInfo BtkTaskInfo = null;
		if (TextUtils.isEmpty(response) || response.length() < 4) {
			return BtkTaskInfo;
		}
		// Built before the parse, so malformed text returns an empty BtkTaskDetailInfo, not null.
		BtkTaskInfo = new BtkTaskDetailInfo();
		JSONObject dataJson = null;
		try {
			dataJson = new JSONObject(response);
			if (dataJson != null) {
				// id
				if (!dataJson.isNull("id")) {
					// The numeric fields here use getInt. A non-numeric value stops the parse at
					// that key, keeping only the fields set before it.
					BtkTaskInfo.setId(dataJson.getInt("id"));
				}
				
				
				// title
				if (!dataJson.isNull("title")) {
					BtkTaskInfo.setTitle(dataJson.getString("title"));
				}
			    
				// img
				if (!dataJson.isNull("img")) {
					BtkTaskInfo.setPhotoIcon(dataJson.getString("img"));
				}
				
				// desc
				if (!dataJson.isNull("desc")) {
					BtkTaskInfo.setShareContent(dataJson.getString("desc"));
				}
				
				// hosting_url
				if (!dataJson.isNull("hosting_url")) {
					BtkTaskInfo.setHostUrl(dataJson.getString("hosting_url"));
				}
				
				
				// source_url
				if (!dataJson.isNull("source_url")) {
					BtkTaskInfo.setSourceUrl(dataJson.getString("source_url"));
				}
				
				// share_url
				if (!dataJson.isNull("share_url")) {
					BtkTaskInfo.setShareUrl(dataJson.getString("share_url"));
				}
				
				
			
				// is_share
				if (!dataJson.isNull("is_share")) {
					BtkTaskInfo.setIs_share(dataJson.getInt("is_share"));
				}
				
				
				// total_amount
				if (!dataJson.isNull("total_amount")) {
					BtkTaskInfo.setTotleCash(dataJson.getInt("total_amount"));
				}
				
				// unit_price
				if (!dataJson.isNull("unit_price")) {
					BtkTaskInfo.setCash(dataJson.getInt("unit_price"));
				}
				
				// user_read_count
				if (!dataJson.isNull("user_read_count")) {
					// user_read_count and close_read_count fill the total and close read counts.
					// is_close between them is an int flag.
					BtkTaskInfo.setTotleReads(dataJson.getInt("user_read_count"));
				}
				
				// is_close
				if (!dataJson.isNull("is_close")) {
					BtkTaskInfo.setIs_close(dataJson.getInt("is_close"));
				}
				
				// close_read_count
				if (!dataJson.isNull("close_read_count")) {
					BtkTaskInfo.setCloseReads(dataJson.getInt("close_read_count"));
				}
				
				// time
				if (!dataJson.isNull("time")) {
					BtkTaskInfo.setTime(dataJson.getString("time"));
				}
				
				// closr_money
				if (!dataJson.isNull("closr_money")) {
					// closr_money is read by its exact key and stored through setClosrMoney.
					BtkTaskInfo.setClosrMoney(dataJson.getInt("closr_money"));
				}
				
			}
		} catch (Exception e) {
			// The error message is logged, and the partially filled bean is still returned.
			ToolUtil.log("----------  e.getmessage() ="+e.getMessage());
			e.printStackTrace();
		}
		return BtkTaskInfo;
	}
	
	
	// 短链接列表
	public static List<ShortLinkInfo> parseShortLinkInfoList(String response) {
		List<ShortLinkInfo> ShortLinkInfoList = null;
		ShortLinkInfo shortLinkInfo = null;
		// Lists shorter than 5 characters return null, as in the other list parsers.
		if (TextUtils.isEmpty(response) || response.length() < 5) {
			return ShortLinkInfoList;
		}
		try {
			ShortLinkInfoList = new ArrayList<ShortLinkInfo>();
			JSONArray jsonArray = new JSONArray(response);
			for (int i = 0; i < jsonArray.length(); i++) {
				shortLinkInfo = new ShortLinkInfo();
				JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
			
				// title
				if (!jsonObject.isNull("title")) {
					shortLinkInfo.setTitle(jsonObject.optString("title"));
				}

				// QQ链接
				if (!jsonObject.isNull("link_qq")) {
					// link_qq fills the plain short link field and link fills the WeChat short
					// link field.
					shortLinkInfo.setShortLink(jsonObject.optString("link_qq"));
				}
				//wechat
				if (!jsonObject.isNull("link")) {
					shortLinkInfo.setWechatShortLink(jsonObject.optString("link"));
				}
				
				ShortLinkInfoList.add(shortLinkInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A JSON error drops every parsed link and returns null.
			ShortLinkInfoList = null;
		}
		return ShortLinkInfoList;
	}

}
