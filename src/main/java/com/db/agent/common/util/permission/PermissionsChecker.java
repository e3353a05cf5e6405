/*
 * Checks and requests Android runtime permissions. An instance tests whether any of several
 * permissions is denied, using the application context. The static request methods each take an
 * Activity and return true when the permission is already held, or when the device is below API 23
 * and no runtime check exists. Otherwise they start the system request dialog with the shared
 * request code and return false. A false result means the caller must wait for the Activity's
 * onRequestPermissionsResult before going on.
 */
package com.db.agent.common.util.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionsChecker {
	
    /**
     * Every request method uses this one code, so the result callback cannot tell which method
     * asked and must inspect the permissions array it receives.
     */
    public static final int REQUEST_CODE_ASK_PERMISSIONS = 100;
    private final Context mContext;
	 public PermissionsChecker(Context context) {
	        // The application context is kept so that holding a checker does not keep an Activity
	        // alive.
	        mContext = context.getApplicationContext();
	    }
	    /**
	     * Returns true as soon as one permission is denied and skips the rest; an empty argument
	     * list returns false.
	     */
	    public boolean lacksPermissions(String... permissions) {
	        for (String permission : permissions) {
	            if (lacksPermission(permission)) {
	                return true;
	            }
	        }
	        return false;
	    }
	    private boolean lacksPermission(String permission) {
	        // Only PERMISSION_DENIED counts as lacking; any other result is treated as granted.
	        return ContextCompat.checkSelfPermission(mContext, permission) ==
	                PackageManager.PERMISSION_DENIED;
	    }
	    /**
         *  申请录影权限
         * @param activity
         * @return
         */
        public static boolean requestVideo(Activity activity) {
            // Below API 23 permissions are granted at install time, so the method returns true
            // without checking anything.
            if (afterM())
            {
                // Missing camera and audio permissions are collected first so the user sees one
                // system dialog for both, not two in a row.
                List<String> mPermissionList = new ArrayList<>();
                if (activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(Manifest.permission.CAMERA);
                }
                if (activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(Manifest.permission.RECORD_AUDIO);
               }
               if (mPermissionList.size() != 0) {

                           // The request is asynchronous; returning false tells the caller not to
                           // start recording until the result callback reports a grant.
                           activity.requestPermissions(mPermissionList.toArray(new String[mPermissionList.size()]), REQUEST_CODE_ASK_PERMISSIONS);

                   return false;
               }

               if (activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                   String[] permiss = new String[]{Manifest.permission.CAMERA};
                   activity.requestPermissions(permiss, REQUEST_CODE_ASK_PERMISSIONS);

                   return false;
               }


            }

            return true;
        }
        /**
         *  获取手机信息相关权限
         * @param activity
         * @return
         */
        public static boolean requestGetPhoneState(Activity activity) {
            if (afterM())
            {
               // Same pattern as the methods below: request the single permission and return false
               // if it is not granted, else return true.
               if (activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                   String[] permiss = new String[]{Manifest.permission.READ_PHONE_STATE};
                   activity.requestPermissions(permiss, REQUEST_CODE_ASK_PERMISSIONS);
                   return false;

               } else {
                   return true;
               }
            }

            return true;
        }
    /**
     * 申请 拨打电话权限
     * @param activity
     * @return
     */
    public static boolean requestCallPhone(Activity activity) {
        if (afterM()) {
            // Returns false right after requesting, so the caller should place the call only once
            // the callback reports a grant.
            if (activity.checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                String[] permiss = new String[]{Manifest.permission.CALL_PHONE};
                activity.requestPermissions(permiss, REQUEST_CODE_ASK_PERMISSIONS);
                return false;

            } else {
                return true;
            }
        }
        return true;
    }
    /**
     * 申请 相机权限
     * @param activity
     * @return
     */
    public static boolean requestCamera(Activity activity) {
        if (afterM()) {
            // Camera only; requestVideo covers camera and microphone together.
            if (activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                String[] permiss = new String[]{Manifest.permission.CAMERA};
                activity.requestPermissions(permiss, REQUEST_CODE_ASK_PERMISSIONS);
                  return false;

              } else {
                  return true;
             }
        }
        return true;
    }
    /**
     * 申请 麦克风权限
     * @param activity
     * @return
     */
    public static boolean requestAudio(Activity activity) {
        if (afterM()) {
              // Microphone only; it is asked for alone, without the camera.
              if (activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {

                  String[] permiss = new String[]{Manifest.permission.RECORD_AUDIO};
                  activity.requestPermissions(permiss, REQUEST_CODE_ASK_PERMISSIONS);
                  return false;

              } else {
                  return true;
              }
        }
        return true;
    }

        /**
         * 申请 获取手机存储权限
         * @param activity
         * @return
         */
        public static boolean requestStorage(Activity activity) {
            if (afterM()) {
                // Only write access is requested.
                if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    String[] permiss = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                 activity.requestPermissions(permiss, REQUEST_CODE_ASK_PERMISSIONS);
                    return false;

                } else {
                    return true;
                }
            }
        return true;
    }
    /**
     * 是否是6.0 及以上，判断是否动态申请权限
     *
     * @return
     */
    public static boolean afterM() {
        // API 23 (M) is the first level with runtime permission prompts.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
