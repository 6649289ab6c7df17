/*
 * Runs a scan loop that handles one frame at a time between the main thread and a decode
 * HandlerThread. Each request asks the camera for a single preview frame. onPreviewFrame posts the
 * frame to the decode thread, where handleMessage decodes it and posts success or failure back to
 * the main looper; there a failure requests the next frame and a success sets the result and
 * finishes. The camera and the thread live from onResume to onPause. Preview starts only once both
 * the camera is open and the surface exists, whichever comes second. The activity is the callback
 * of both handlers and tells messages apart by their what value.
 */
package com.weltetia.lib.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.weltetia.lib.zxing.IdRes;
import com.weltetia.lib.zxing.LayoutRes;
import com.weltetia.lib.zxing.ResourceHelper;
import com.weltetia.lib.zxing.StringRes;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The barcode scanner screen (SCAN request): shows the camera preview, decodes preview frames on a
 * worker thread with ZXing until one holds a code of the asked formats (extra SCAN_FORMATS), and
 * answers RESULT_OK with SCAN_RESULT (the text) and SCAN_RESULT_FORMAT; back answers
 * RESULT_CANCELED.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback, Handler.Callback {

	private Camera camera;
	private SurfaceHolder holder;
	private boolean surfaceReady;
	private TextView statusView;
	private HandlerThread decodeThread;
	private Handler decodeHandler;
	private Handler resultHandler;
	/**
	 * One reader is shared by every decode on the decode thread; its hints are set once in
	 * onCreate and its state is reset after each frame.
	 */
	private final MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The *Res classes look their ids up through ResourceHelper.
		ResourceHelper.init(getApplication());
		setContentView(LayoutRes.captureLayout);
		statusView = (TextView) findViewById(IdRes.statusView);
		holder = ((SurfaceView) findViewById(IdRes.previewView)).getHolder();
		holder.addCallback(this);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// An empty list leaves the hint out, so the reader tries every format it supports;
		// "QR_CODE, FOO" yields QR_CODE alone.
		List<BarcodeFormat> formats = formatsOf(getIntent().getStringExtra("SCAN_FORMATS"));
		if (!formats.isEmpty()) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
		}
		reader.setHints(hints);
		// Results go back to the main thread, where they can touch the UI and finish the activity.
		resultHandler = new Handler(Looper.getMainLooper(), this);
		// Canceled is the default answer, which stays if the user leaves without a scan.
		setResult(RESULT_CANCELED);
	}

	/** The formats named in a comma separated list ("EAN_13,EAN_8,QR_CODE"); unknown names are skipped. */
	static List<BarcodeFormat> formatsOf(String names) {
		List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
		if (!TextUtils.isEmpty(names)) {
			for (String name : names.split(",")) {
				try {
					// Each name is trimmed and must match an enum constant exactly, case included.
					formats.add(BarcodeFormat.valueOf(name.trim()));
				} catch (IllegalArgumentException e) {
					// not a format ZXing knows
				}
			}
		}
		return formats;
	}

	@Override
	protected void onResume() {
		super.onResume();
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		// A new thread is made on each resume, because onPause quits the previous one.
		decodeHandler = new Handler(decodeThread.getLooper(), this);
		try {
			// Camera.open throws when the camera is busy or refused and returns null when there is
			// no back camera; both cases show the error text and skip preview.
			camera = Camera.open();
		} catch (RuntimeException e) {
			camera = null;
		}
		if (camera == null) {
			statusView.setText(StringRes.cameraFrameworkBug);
			return;
		}
		// If the surface already exists, preview starts here; otherwise surfaceCreated starts it.
		if (surfaceReady) {
			startPreview();
		}
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			// The callback is cleared before release, so no frame arrives for a released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		decodeHandler.obtainMessage(IdRes.quit).sendToTarget();
		// Nulling the handler makes onPreviewFrame drop late frames, and the quit is handled after
		// any decode already queued.
		decodeHandler = null;
		// Results not yet handled are dropped, so a paused activity does not finish or request
		// more frames.
		resultHandler.removeMessages(IdRes.decodeSucceeded);
		resultHandler.removeMessages(IdRes.decodeFailed);
		super.onPause();
	}

	private void startPreview() {
		try {
			// A surface failure shows the same error text and leaves preview off.
			camera.setPreviewDisplay(holder);
		} catch (Exception e) {
			statusView.setText(StringRes.cameraFrameworkBug);
			return;
		}
		camera.startPreview();
		requestFrame();
	}

	private void requestFrame() {
		if (camera != null) {
			// One-shot: the camera delivers a single frame and then stops calling back, so frames
			// never pile up on the decode thread; each failed decode asks again.
			camera.setOneShotPreviewCallback(this);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		// The flag keeps preview from being started twice for one surface.
		if (!surfaceReady) {
			surfaceReady = true;
			if (camera != null) {
				startPreview();
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		surfaceReady = false;
	}

	/** A preview frame goes to the decode thread. */
	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		// Frames that arrive after pause, once the handler has been cleared, are dropped.
		if (decodeHandler == null || data == null) {
			return;
		}
		Camera.Size size = cam.getParameters().getPreviewSize();
		// Width and height travel in arg1 and arg2, the frame bytes in obj.
		decodeHandler.obtainMessage(IdRes.decode, size.width, size.height, data).sendToTarget();
	}

	/** Runs on the decode thread (decode, quit) and on the main thread (decode results). */
	@Override
	public boolean handleMessage(Message message) {
		int what = message.what;
		if (what == IdRes.decode) {
			Result result = decode((byte[]) message.obj, message.arg1, message.arg2);
			if (result != null) {
				resultHandler.obtainMessage(IdRes.decodeSucceeded, result).sendToTarget();
			} else {
				resultHandler.obtainMessage(IdRes.decodeFailed).sendToTarget();
			}
		} else if (what == IdRes.quit) {
			// Ends the decode thread's looper; only decodeHandler is ever sent this message.
			Looper.myLooper().quit();
		} else if (what == IdRes.decodeSucceeded) {
			Result result = (Result) message.obj;
			Intent data = new Intent(getIntent().getAction());
			data.putExtra("SCAN_RESULT", result.getText());
			data.putExtra("SCAN_RESULT_FORMAT", result.getBarcodeFormat().toString());
			setResult(RESULT_OK, data);
			// The reply Intent keeps the request's action and carries the text and the format
			// name, e.g. QR_CODE.
			finish();
		} else if (what == IdRes.decodeFailed) {
			// Nothing found in that frame: try the next one.
			requestFrame();
		} else {
			return false;
		}
		return true;
	}

	/** The code in a YUV (NV21) preview frame, or null. */
	final Result decode(byte[] data, int width, int height) {
		// The luminance plane of an NV21 frame is width × height bytes, so 640 × 480 needs 307200
		// bytes; a shorter buffer is not decoded.
		if (data.length < width * height) {
			return null;
		}
		// Only the Y plane is read, over the whole frame, unrotated and not mirrored.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
		try {
			return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			return null;
		} finally {
			// reset runs after success and failure alike, clearing the reader's state between
			// frames.
			reader.reset();
		}
	}
}
