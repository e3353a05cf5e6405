/*
 * Process-wide singleton over the private SharedPreferences file named UserInfo: getDefaultInstant
 * creates it once, and later calls return it whatever context they pass. Each setter writes one
 * key with commit(), which blocks until the write is done. Getters return a fixed default when
 * their key is absent. Login data and the show bean are stored as Gson JSON, and the search
 * history as a JSON array of strings.
 */
package com.db.agent.common.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.db.agent.entity.LoginBean;
import com.db.agent.entity.ShowBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class UserInfo {

    /**
     * Static, and assigned only in the constructor, which runs once, so it stays bound to the
     * first caller's context.
     */
    public static SharedPreferences mSpf;
    public static final String DATA_FILE_NAME = "UserInfo";
    private static UserInfo mUserInfo;
    private Context mContext;

    public static UserInfo getDefaultInstant(Context context) {
        if (mUserInfo == null) {
            // Only the first caller's context is kept; contexts passed on later calls are ignored.
            mUserInfo = new UserInfo(context);
        }
        return mUserInfo;
    }

    private UserInfo(Context context) {
        this.mContext = context;
        mSpf = mContext.getSharedPreferences(DATA_FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 设置引导页面是否显示过
     */
    public void setIsShowGuide(boolean isShowGuider) {
        mSpf.edit().putBoolean("is_show_guide", isShowGuider).commit();
    }

    /**
     * 获取 引导页面是否显示过
     */
    public boolean getIsShowGuide() {
        return mSpf.getBoolean("is_show_guide", false);
    }

    /**
     * 设置是否登录
     */
    public void setIsLogin(boolean isLogin) {
        mSpf.edit().putBoolean("is_login", isLogin).commit();
    }

    /**
     * 获取是否登录
     */
    public boolean getIsLogin() {
        return mSpf.getBoolean("is_login", false);
    }
    /**
     * 获取用户登录token
     */
    public String getLoginToken() {
        return mSpf.getString("user_token", "");
    }

    /**
     * 设置用户登录token
     */
    public void setLoginToken(String access_token) {
        mSpf.edit().putString("user_token", access_token).commit();
    }

    /*
    身份
     */
    public int getIdentity() {
        return mSpf.getInt("identity", 0);
    }
    public void setIdentity(int identity) {
        mSpf.edit().putInt("identity", identity).commit();
    }

    /*
    用户代言人绑定状态
     */
    public int getApply_agent_status() {
        // -3 is what callers get when no status was ever stored.
        return mSpf.getInt("apply_agent_status", -3);
    }
    public void setApply_agent_status(int apply_agent_status) {
        mSpf.edit().putInt("apply_agent_status", apply_agent_status).commit();
    }


    /**
     * 获取用户登录信息
     */
    public LoginBean getLoginData() {
        String loginBean = mSpf.getString("user_login", "");
        // An absent key gives a new empty LoginBean instead of parsing an empty string.
        if(loginBean.isEmpty()) return new LoginBean();
        Gson gson =new Gson();
        return gson.fromJson(loginBean, LoginBean.class);
    }

    /**
     * 设置用户登录信息
     */
    public void setLoginData(LoginBean loginData) {
        Gson gson =new Gson();
        String loginBean = gson.toJson(loginData);
        mSpf.edit().putString("user_login", loginBean).commit();
    }

    /**
     * 清除全部
     */
    public void clearAll() {
        // Removes every key, so login, token, identity, history and all flags then read back as
        // their defaults.
        mSpf.edit().clear().commit();
    }

    /**
     * 设置
     */
    public void setIsShowAround(boolean isShowAround) {
        mSpf.edit().putBoolean("is_show_around", isShowAround).commit();
    }
    public boolean getIsShowAround() {
        // Unlike the guide and login flags, these three show flags default to true when unset.
        return mSpf.getBoolean("is_show_around", true);
    }

    public void setIsShowUser(boolean isShowUser) {
        mSpf.edit().putBoolean("is_show_user", isShowUser).commit();
    }
    public boolean getIsShowUser() {
        return mSpf.getBoolean("is_show_user", true);
    }



    public void setIsShowInterest(boolean isShowInterest) {
        mSpf.edit().putBoolean("is_show_interest", isShowInterest).commit();
    }
    public boolean getIsShowInterest() {
        return mSpf.getBoolean("is_show_interest", true);
    }


    public String getSearchHistoryString() {
        return mSpf.getString("search_history", "");
    }
    public List<String> getSearchHistory() {
        String searchHistory = mSpf.getString("search_history", "");
        // An absent key yields an empty list. If parsing fails, the stack trace is printed and the
        // items read before the exception are returned.
        if(searchHistory.isEmpty()) return new ArrayList<>();
        List<String> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(searchHistory);
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++){
                    list.add(jsonArray.getString(i));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
    /**
     * Replaces the whole history and keeps its order; for example, [a, b] is stored as ["a","b"]
     * and read back as [a, b].
     */
    public void setSearchHistory(List<String> searchHistory) {
        JSONArray jsonArray = new JSONArray();
        for(int i=0;i<searchHistory.size();i++){
            jsonArray.put(searchHistory.get(i));
        }
        mSpf.edit().putString("search_history", jsonArray.toString()).commit();
    }

    /**
     * 获取导航界面展示
     */
    public ShowBean getShowBean() {
        String showBean = mSpf.getString("user_show", "");
        // An absent key gives a new empty ShowBean, the same as getLoginData does.
        if(showBean.isEmpty()) return new ShowBean();
        Gson gson =new Gson();
        return gson.fromJson(showBean, ShowBean.class);
    }

    /**
     * 设置导航界面展示
     */
    public void setShowBean(ShowBean fourSquaresBean) {
        Gson gson =new Gson();
        String showBean = gson.toJson(fourSquaresBean);
        mSpf.edit().putString("user_show", showBean).commit();
    }

    /**
     * 获取时间数据
     */
    public String getTimeMap() {
        // The value is stored and returned as a string; this class does not parse it.
        return mSpf.getString("time_map", "");
    }

    /**
     * 设置时间数据
     */
    public void setTimeMap(String timeMap) {
        mSpf.edit().putString("time_map", timeMap).commit();
    }

}
