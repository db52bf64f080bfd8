/*
 * Uploads a list of local image files to an OSS bucket one at a time using temporary STS
 * credentials, then reports the result over EventBus. The constructor builds the client from the
 * token response. uploadImage takes the head of the list, and each successful upload removes it,
 * records its public URL in resultUrls and calls uploadImage again, so files go strictly in order.
 * When the list runs empty an UploadImagesSuccessEvent carrying resultUrls is posted. A failed
 * upload posts UploadImagesFailEvent and the chain stops there.
 */
package com.bralanor.look.utils;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bralanor.library.app.Latte;
import com.bralanor.library.util.log.LatteLogger;
import com.bralanor.look.eventbus.UploadImagesFailEvent;
import com.bralanor.look.eventbus.UploadImagesSuccessEvent;
import com.bralanor.look.main.personal.entity.UploadTokenResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OssUploadHelper {
    private OSS mOSS;
    private String mEndPoint;
    private String mBucketName;
    /**
     * Collects URLs across every call on this instance and is the list handed to the success
     * event.
     */
    private List<String> resultUrls = new ArrayList<>();

    public OssUploadHelper(UploadTokenResponse data) {
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(data.accessid, data.accesskey, data.token);
        ClientConfiguration conf = new ClientConfiguration();
        // Both timeouts are 15 * 1000 = 15000 ms; at most five requests run at once, and a failed
        // request is retried up to twice.
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);

        mBucketName = data.bucketName;
        mEndPoint = data.endpoint;
        String cname = mEndPoint;
        if (cname.contains(mBucketName + ".")) {
            cname = cname.replace(mBucketName + ".", "");
        }
        mOSS = new OSSClient(Latte.getApplicationContext(), cname, credentialProvider);
    }

    /**
     * Consumes imagesPath in place, so the caller's list shrinks as uploads succeed; empty or
     * missing paths are removed and skipped without posting any event.
     */
    public void uploadImage(final String module, final List<String> imagesPath) {
        if (imagesPath.size() <= 0) {
            LatteLogger.d("ImageSelectorFragment", "发送");
            EventBus.getDefault().post(new UploadImagesSuccessEvent(resultUrls));
            return;
        }

        String filePath = imagesPath.get(0);
        if (TextUtils.isEmpty(filePath)) {
            imagesPath.remove(0);
            uploadImage(module, imagesPath);
            return;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            imagesPath.remove(0);
            uploadImage(module, imagesPath);
            return;
        }

        String fileType = "";
        if (file.isFile() && file.getName().contains(".")) {
            // The extension keeps its dot, for example ".jpg". A directory or a name without a dot
            // gets no extension.
            fileType = file.getName().substring(file.getName().lastIndexOf("."));
        }
        // The key is module, then the current time in milliseconds, then the extension, so avatar
        // with 123 and .jpg gives avatar123.jpg.
        final String objectKey = module + (System.currentTimeMillis()) + fileType;

        LatteLogger.d("PutObject", "mBucketName:" + mBucketName + ",mEndPoint:" + mEndPoint + ",objectKey:" + objectKey);
        PutObjectRequest put = new PutObjectRequest(mBucketName, objectKey, filePath);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                String currentSizeString = String.valueOf(currentSize);
                String totalSizeString = String.valueOf(totalSize);
                LatteLogger.d("PutObject", "currentSize: " + currentSizeString + " totalSize: " + totalSizeString);
            }
        });

        mOSS.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                LatteLogger.d("PutObject", "UploadSuccess：" + result.toString());
                imagesPath.remove(0);
                resultUrls.add(mEndPoint.replace("http://", "http://" + mBucketName + ".") + "/" + objectKey);
                LatteLogger.d("testUploadImages3", resultUrls.toString());
                uploadImage(module, imagesPath);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // The failing path stays at the head of imagesPath, and no later file is
                // attempted.
                EventBus.getDefault().post(new UploadImagesFailEvent());
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }
}
