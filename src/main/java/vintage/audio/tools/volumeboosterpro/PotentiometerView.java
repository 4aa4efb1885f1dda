/*
 * An image view that turns its drawable to follow a finger circling its center, between −137° and
 * 138°, and reports the rotation on a 0–1000 scale. Each move steps the angle by a fixed 3 degrees
 * in the direction of travel, rather than tracking the finger exactly. setProgress converts back
 * from that scale without notifying the listener.
 */
package vintage.audio.tools.volumeboosterpro;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class PotentiometerView extends AppCompatImageView {

	public interface PotentiometerListener {
		public void onPotentiometerChanged(int value);
	}

	private PotentiometerListener listener;
	/**
	 * Current rotation in degrees, applied in onDraw. At 0 the drawable points as drawn.
	 */
	private float angle = 0;
	private float theta_old = 0f;
	private int direction = 0;
	/**
	 * Direction of the previous move, so a single reversed step does not turn the knob.
	 */
	private int direction_old = 0;

	public PotentiometerView(Context context) {
		super(context);
		initialize();
	}

	public PotentiometerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public PotentiometerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	public void setPotentiometerListener(PotentiometerListener pl) {
		listener = pl;
	}

	/**
	 * Returns the touch's angle around the view center in degrees, from 0 to 360. It is measured
	 * clockwise from the right because screen y grows downward. 57.29578 converts atan2's radians
	 * to degrees.
	 */
	private float getTheta(float x, float y) {
		x -= getWidth() / 2.0f;
		y -= getHeight() / 2.0f;
		float d = (float) Math.sqrt(x * x + y * y);
		x /= d;
		y /= d;
		float t = (float) Math.atan2(y, x) * 57.29578f;
		if (t < 0) t += 360;
		return t;
	}

	public void initialize() {
		setImageResource(R.drawable.pointer);
		setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent e) {
				float x = e.getX(0);
				float y = e.getY(0);
				float theta_new = getTheta(x, y);
				int action = e.getAction() & MotionEvent.ACTION_MASK;
				switch (action) {
					// A new gesture's first move is measured from where it starts.
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_POINTER_DOWN:
						theta_old = theta_new;
						break;
					case MotionEvent.ACTION_UP:
						break;
					case MotionEvent.ACTION_POINTER_UP:
						break;
					case MotionEvent.ACTION_MOVE:
						float dTheta = theta_new - theta_old;
						theta_old = theta_new;
						direction = 0;
						direction = (0.0f < dTheta) ? 1 : direction;
						direction = (0.0f > dTheta) ? -1 : direction;

						// Steps by 3 degrees only when the direction matches the previous move and
						// the result stays within −137 to 138. A pause or reversal turns nothing
						// on that event.
						float new_angle = angle + direction * 3;
						if (direction_old == direction && -137f <= new_angle && 138f >= new_angle) {
							angle = new_angle;
							invalidate();
							notifyListener(angle);
						}
						direction_old = direction;
						break;
				}
				return true;
			}
		});
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
	}

	private void notifyListener(float angle) {
		if (listener != null) {
			// Maps angle to value: −135° gives 0 and 135° gives 999. The end stops give about −7
			// and 1010.
			float value = angle + 135.0f;
			value *= 3.7f;
			listener.onPotentiometerChanged((int) value);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Rotates around the center before the image draws, so the drawable spins in place.
		canvas.rotate(angle, getWidth() / 2, getHeight() / 2);
		super.onDraw(canvas);
	}

	public void setProgress(int progress) {
		// Inverse of notifyListener: 1000 gives about 135.3° and 0 gives −135°.
		angle = progress / 3.7f - 135.0f;
		invalidate();
	}
}
