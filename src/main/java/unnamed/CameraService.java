/*
 * Opens the device's back camera and streams an autofocus preview into a Surface supplied by the
 * caller. startCamera starts a handler thread, picks the back camera and asks CameraManager to
 * open it. DeviceStateCallback.onOpened then stores the device and calls createPreviewSession.
 * That session's onConfigured callback starts the repeating preview request. Every camera and
 * session callback is delivered on cameraHandler's thread, and stop closes the session and device
 * before quitting that thread's looper.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import androidx.core.content.ContextCompat;

import java.util.Arrays;

public class CameraService {

    /**
     * Id of the back-facing camera found by startCamera; it is not cleared between calls.
     */
    private String cameraId;

    private Context context;

    /**
     * The single preview target, used both as the request target and as the session's only output.
     */
    private Surface surface;

    private HandlerThread cameraThread;

    private Handler cameraHandler;

    /**
     * Set in onOpened and nulled by releaseCamera or closeDevice; createPreviewSession
     * dereferences it without a check, so it must only run after onOpened.
     */
    private CameraDevice cameraDevice;

    /**
     * Built in createPreviewSession and finished inside onConfigured, where the autofocus mode is
     * added before build().
     */
    private CaptureRequest.Builder requestBuilder;

    /**
     * Assigned only in onConfigured, so it stays null if configuration fails or never completes.
     */
    private CameraCaptureSession captureSession;

    private DeviceStateCallback deviceCallback;



    public CameraService(Context context) {
        this.context = context;
    }


    /**
     * A true result only means an open was requested; the device arrives later in
     * DeviceStateCallback. Returns false when there is no back camera, permission is missing or
     * access fails. Each call starts a new thread.
     */
    public boolean startCamera(Surface surface){
        cameraThread =  new HandlerThread("cameraService");
        cameraThread.start();
        // Passing this handler to openCamera, createCaptureSession and setRepeatingRequest keeps
        // all camera callbacks on cameraThread rather than the caller's thread.
        cameraHandler = new Handler(cameraThread.getLooper());
        this.surface = surface;
        //设备状态回调
        this.deviceCallback = new DeviceStateCallback();
        CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);

        try {
            //获得可用的相机设备
            String[] cameraIds = cameraManager.getCameraIdList();
            if (cameraIds.length == 0 ) {
                return false;
            }
            //查找后置摄像头
            for (String cameraId :cameraIds) {
                // The loop never breaks, so when several cameras face backwards the last one in
                // getCameraIdList is the one kept.
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
                int facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                //如果是后置摄像头，则保存他的id
                if(facing == CameraCharacteristics.LENS_FACING_BACK){
                    this.cameraId = cameraId;
                }
            }
            //检查摄像权限
            if(this.cameraId != null && ContextCompat.checkSelfPermission(context,Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED){
                //打开后置摄像头
                cameraManager.openCamera(this.cameraId,this.deviceCallback,this.cameraHandler);
                return true;
            }

        } catch (CameraAccessException e) {
            //open failed
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Runs on cameraThread from onOpened. Camera2 requires every request target to be one of the
     * session outputs, which is why the same surface is added to the request and passed to
     * createCaptureSession.
     */
    private void createPreviewSession(){
        try {
            //创建请求构建者
            requestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            requestBuilder.addTarget(surface);
            //创建预览会话
            cameraDevice.createCaptureSession(Arrays.asList(surface), new CameraCaptureSession.StateCallback(){

                @Override
                public void onConfigured( CameraCaptureSession session) {
                    try {
                        // Stored so releaseCamera can close it later.
                        captureSession = session;
                        //自动聚焦
                        requestBuilder.set(CaptureRequest.CONTROL_AF_MODE,CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                        //开启预览
                        captureSession.setRepeatingRequest(requestBuilder.build(),null,cameraHandler);
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onConfigureFailed( CameraCaptureSession session) {
                    // Closes the session, if one was stored, and the device, leaving the camera
                    // released without a preview.
                    releaseCamera();
                }
            },cameraHandler);

        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the session before the device and nulls both, so repeated calls do nothing.
     */
    private void releaseCamera() {
        if(captureSession != null){
            captureSession.close();
            captureSession = null;
        }
        if(cameraDevice != null){
            cameraDevice.close();
            cameraDevice = null;
        }
    }

    /**
     * Closes only the device; any captureSession reference is left as it is.
     */
    private void closeDevice(){
        if(cameraDevice != null){
            cameraDevice.close();
            cameraDevice = null;
        }
    }

    /**
     * Releases the camera first, because quitting the looper drops any callbacks still queued on
     * cameraThread.
     */
    public void stop() {
        releaseCamera();
        if(cameraThread != null){
            cameraThread.getLooper().quit();
        }
    }

    /**
     * Receives device events on cameraThread. Opening leads on to the preview, while disconnection
     * or an error only closes the device: there is no retry and nothing is reported to the caller.
     */
    class DeviceStateCallback extends CameraDevice.StateCallback{

        @Override
        public void onOpened( CameraDevice camera) {
            cameraDevice = camera;
            createPreviewSession();
        }

        @Override
        public void onDisconnected( CameraDevice camera) {
            closeDevice();
        }

        @Override
        public void onError( CameraDevice camera, int error) {
            closeDevice();
        }
    }
}
