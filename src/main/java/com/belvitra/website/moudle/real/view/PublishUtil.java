/*
 * Fetches four option lists for house publishing (tags, house types, orientations, decoration)
 * from the server and maps stored codes back to display names. Each fetch method sends a request
 * with a fixed parentId, parses the reply into a list and passes it to the caller's listener. It
 * then saves a non-empty list as a JSON string through PublishPreference. The three getChinese
 * methods read such stored strings back and search them, so they only find names after the
 * matching list has been cached; until then they return a fallback text. Nothing is held in
 * fields, so all state shared between fetching and lookup lives in PublishPreference.
 */
package com.belvitra.website.moudle.real.view;

import android.content.Context;
import android.support.v4.app.DialogFragment;

import com.alibaba.fastjson.JSONObject;
import com.belvitra.website.implment.request.callback.ITextResponseCallback;
import com.belvitra.website.moudle.real.publishAndEdit.bean.HouseTypeObject;
import com.belvitra.website.moudle.real.publishAndEdit.bean.PulishObj;
import com.belvitra.website.tools.CheckUtil;
import com.belvitra.website.tools.CommonUtil;
import com.belvitra.website.tools.RequestClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Holds only static helpers and the listener interfaces they report to; instances carry no state.
 */
public class PublishUtil {
	
    /**
     * 获取标记tag接口
     */
    public static void getHouseTagInfo(final Context mContext, final IHouseTagListener houseTagListener) {

        // Each fetch sends one fixed parentId value; the four methods differ only in that value,
        // the endpoint constant, the result type and the preference slot they write.
        RequestParams params = new RequestParams();
        params.put("parentId", "10012");
        
        RequestClient.request(mContext, HttpHouseStatic.SIGN, params, new ITextResponseCallback() {
        	
            @Override
            public void onStart() {
            	
            }

            @Override
            public void onFinish() {
            	
            }
            
            @Override
            public void onSuccess(String responseString) {
                // The response is parsed here without the emptiness check that the other three
                // fetches make before parsing.
                PulishObj tagObj = CommonUtil.strToBean(responseString, PulishObj.class);
                ArrayList<PulishObj.PulishData> tagDatas = tagObj.getData();
                
                // The listener hears about the result before caching and gets the list exactly as
                // parsed, which may be null or empty.
                if (houseTagListener != null) {
                    houseTagListener.onSuccess(tagDatas);
                }
                
                // The cache is written only for a non-empty list, so an empty reply leaves the
                // previously saved tags in place.
                if (tagDatas != null && tagDatas.size() > 0) {
                	String Infos = JSONObject.toJSONString(tagDatas);
                    PublishPreference.saveSign(mContext, Infos);                	
                }

            }

            @Override
            public void onFailure(int statusCode, Throwable throwable, Header[] headers, String responseString) {
                // On failure only the listener is told; no cached value is changed.
                if (houseTagListener != null) {
                    houseTagListener.onFailure();
                }
            }
        });
    }
    
	/**
	 * @Description 获取房间类型列表
	 */
	public static void gethouseTypeList(final Context mContext , final IHouseTypeListener houseTypeListener, final DialogFragment progressDialog) {

        RequestParams params = new RequestParams();
        params.put("parentId", "10001");
        
        RequestClient.request(mContext, HttpHouseStatic.HOUSETYPE, params, new ITextResponseCallback() {
        	
        	@Override
			public void onStart() {
				
			}
        	
            @Override
            public void onFinish() {
                // Dismissing in onFinish rather than in onSuccess or onFailure closes the dialog
                // on either outcome; passing a null dialog skips this.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
            
            @Override
            public void onSuccess(String responseString) {
            	// An empty response skips parsing, the listener and caching together, so in that
            	// case the listener gets neither of its callbacks.
            	if (!CheckUtil.isEmpty(responseString)) {    
                    HouseTypeObject houseTypeObject = CommonUtil.strToBean(responseString, HouseTypeObject.class);
                    ArrayList<HouseTypeObject.HouseTypeInfo> houseTypes = houseTypeObject.getData();
                    if (houseTypeListener != null) {
                        houseTypeListener.onHouseTypeSuccess(houseTypes);
                    }
                    
                    if (houseTypes != null && houseTypes.size() > 0) {
                    	String Infos = JSONObject.toJSONString(houseTypes);
                    	// The parsed entries are stored as one JSON array string rather than as
                    	// the raw response.
                    	PublishPreference.saveHouseType(mContext, Infos);
                    }
            	}     
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable, Header[] headers, String responseString) {
                if (houseTypeListener != null) {
                    houseTypeListener.onHouseTypeFailure();
                }
            }
        });
	}
	
	/**
	 * @Description 获取朝向
	 */
	public static void getToward(final Context mContext, final ITowardListener towardListener, final DialogFragment progressDialog) {

        RequestParams params = new RequestParams();
        params.put("parentId", "10005");        
        
        RequestClient.request(mContext, HttpHouseStatic.TOWARD, params, new ITextResponseCallback() {
        	
        	@Override
			public void onStart() {
				
			}
        	
            @Override
            public void onFinish() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
            
            @Override
            public void onSuccess(String responseString) {
            	// Same flow as gethouseTypeList: an empty response does nothing, otherwise the
            	// listener is told first and a non-empty list is cached.
            	if (!CheckUtil.isEmpty(responseString)) {   
                    PulishObj towardObj = CommonUtil.strToBean(responseString, PulishObj.class);
                    ArrayList<PulishObj.PulishData> towardDatas = towardObj.getData();
                    
                    if (towardListener != null) {
                    	towardListener.onTowardSuccess(towardDatas);
                    }
                   
                    if (towardDatas != null && towardDatas.size() > 0) {
                    	String Infos = JSONObject.toJSONString(towardDatas);
                    	// The lookup methods below rebuild lists from such JSON strings with
                    	// CommonUtil.strToList.
                    	PublishPreference.saveToward(mContext, Infos);
                    }
            	}     
            	   
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable, Header[] headers, String responseString) {
                if (towardListener != null) {
                	towardListener.onTowardFailure();
                }
            }
        });
	}
	
	/**
	 * @Description 获取装修信息
	 * @param progressDialog 
	 */
	public static void getDecorate(final Context mContext, final IDecorateListener decorateListener, final DialogFragment progressDialog) {

        RequestParams params = new RequestParams();
        params.put("parentId", "10016");        
        
        RequestClient.request(mContext, HttpHouseStatic.DECORATE, params, new ITextResponseCallback() {
        	
        	@Override
			public void onStart() {
				
			}
        	
            @Override
            public void onFinish() {
                if (progressDialog != null) {
                	progressDialog.dismiss();
                }
            }
            
            @Override
            public void onSuccess(String responseString) {  
            	if (!CheckUtil.isEmpty(responseString)) {   
                    PulishObj decorateObj = CommonUtil.strToBean(responseString, PulishObj.class);
                    ArrayList<PulishObj.PulishData> decorateDatas = decorateObj.getData();
                    
                    if (decorateListener != null) {
                    	decorateListener.onDecorateSuccess(decorateDatas);
                    }
                    
                    // An empty decoration list leaves the stored one unchanged, as in the other
                    // fetches.
                    if (decorateDatas != null && decorateDatas.size() > 0) {
                    	String Infos = JSONObject.toJSONString(decorateDatas);
                    	PublishPreference.saveDecorate(mContext, Infos);	
                    }
            	}           			
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable, Header[] headers, String responseString) {
                if (decorateListener != null) {
                	decorateListener.onDecorateFailure();
                }
            }

        });
	}
	
	/**
	 * @Description 房屋类型编码转中文
	 */
	public static String getChineseHouseType(final Context mContext, final String english) {
		
		// Returned unchanged when the stored list is empty or no entry's code equals the argument.
		String chinese = "暂无类型信息";		
		
        // Parses whatever JSON string PublishPreference.gethouseTypeListDateVersion returns into
        // HouseTypeInfo entries.
        List<HouseTypeObject.HouseTypeInfo> houseTypes = CommonUtil.strToList(PublishPreference.gethouseTypeListDateVersion(mContext),
        		HouseTypeObject.HouseTypeInfo.class);       
        
        if (houseTypes.size() > 0) {
        	
        	// Linear scan where the first match wins: with entries coded A, B, A the name of the
        	// first A is returned. equals is called on english, so the argument must not be null.
        	for (HouseTypeObject.HouseTypeInfo houseTypeInfo : houseTypes) {
        		if (english.equals(houseTypeInfo.getCode())) {
        			chinese = houseTypeInfo.getName();
        			break;
                }
        	}   	
        }
		return chinese;
	}
	
	/**
	 * @Description 朝向中英文兑换
	 */
	public static String getChineseToward(final Context mContext, final String english) {
        String chinese = "暂无朝向信息";		
		
        // Same search as getChineseHouseType, over the list from PublishPreference.getTowardList
        // and with its own fallback text.
        List<PulishObj.PulishData> towardDatas = CommonUtil.strToList(PublishPreference.getTowardList(mContext),
        		PulishObj.PulishData.class);       
        
        if (towardDatas.size() > 0) {       	
        	for (PulishObj.PulishData towardData : towardDatas) {
        		if (english.equals(towardData.getCode())) {
        			chinese = towardData.getName();
        			break;
                }
        	}   	
        }
		return chinese;
	}
	
	/**
	 * @Description 装修信息兑换
	 */
	public static String getChineseDecorate(final Context mContext, final String english) {
        String chinese = "暂无装修信息";		
		
        // Same search again, over PublishPreference.getDecorateList.
        List<PulishObj.PulishData> decorateDatas = CommonUtil.strToList(PublishPreference.getDecorateList(mContext),
        		PulishObj.PulishData.class);       
        
        if (decorateDatas.size() > 0) {     	
        	for (PulishObj.PulishData decorateData : decorateDatas) {
        		if (english.equals(decorateData.getCode())) {
        			chinese = decorateData.getName();
        			break;
                }
        	}   	
        }
		return chinese;
	}
	
	/**
	 * Reported by gethouseTypeList: success comes from a non-empty response, failure from the
	 * request's onFailure.
	 */
	public interface IHouseTypeListener {

		public void onHouseTypeSuccess(ArrayList<HouseTypeObject.HouseTypeInfo> houseTypeList);

        public void onHouseTypeFailure();
	}
	
	/**
	 * Reported by getHouseTagInfo; onSuccess may receive a null or empty list.
	 */
	public interface IHouseTagListener {
		
		public void onSuccess(ArrayList<PulishObj.PulishData> tagList);

        public void onFailure();
    
	}
	
	public interface ITowardListener {
		
		public void onTowardSuccess(ArrayList<PulishObj.PulishData> towardList);

		public void onTowardFailure();
    
	}
	
	public interface IDecorateListener {
		
		public void onDecorateSuccess(ArrayList<PulishObj.PulishData> decorateList);

		public void onDecorateFailure();
    
	}
}
