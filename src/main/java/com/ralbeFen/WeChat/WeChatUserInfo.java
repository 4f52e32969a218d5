/*
 * Holds a user profile parsed from a JSON object and exposes it through getters; getProvinced
 * returns the province. parse ignores null or empty input, and fills fields only when the object
 * has openid.
 */
package com.ralbeFen.WeChat;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatUserInfo {

    private String mOpenId;
    private int mSex;
    private String mHeadImgUrl;
    private String mNickName;
    private String mProvince;
    private String mCity;
    private String mCountry;
    private String mUnionId;


    public String getCity() {
        return mCity;
    }

    public String getCountry() {
        return mCountry;
    }

    public String getHeadImgUrl() {
        return mHeadImgUrl;
    }

    public String getNickName() {
        return mNickName;
    }

    public String getOpenId() {
        return mOpenId;
    }

    public String getProvinced() {
        return mProvince;
    }

    public int getSex() {
        return mSex;
    }

    public String getUnionId() {
        return mUnionId;
    }

    public void parse(String json) {

        if ((null != json) && (json.length() > 0)) {

            JSONObject jsonObject = null;

            try {
                jsonObject = new JSONObject(json);

                // Once openid is present, every other key is required. getString or getInt throws
                // JSONException on a missing key, which is caught below. Fields set before that
                // point keep their new values, and the rest stay unchanged.
                if ( jsonObject.has( "openid" ) ) {
                    mOpenId = jsonObject.getString("openid");
                    mSex = jsonObject.getInt( "sex" );
                    mNickName = jsonObject.getString( "nickname" );
                    mProvince = jsonObject.getString( "province" );
                    mCity = jsonObject.getString( "city" );
                    mCountry = jsonObject.getString( "country" );
                    mHeadImgUrl = jsonObject.getString( "headimgurl" );
                    mUnionId = jsonObject.getString( "unionid" );
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
