// Stands in for the B4A runtime: a view's place, size and visibility, read from and written to
// its layout params.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.widget.AbsoluteLayout;

public class ViewWrapper<T extends View> extends ObjectWrapper<T> {
	public static int lastId;

	private AbsoluteLayout.LayoutParams params() {
		return (AbsoluteLayout.LayoutParams) object.getLayoutParams();
	}

	public int getLeft() {
		return params().x;
	}

	public void setLeft(int left) {
		params().x = left;
		object.requestLayout();
	}

	public int getTop() {
		return params().y;
	}

	public void setTop(int top) {
		params().y = top;
		object.requestLayout();
	}

	public int getWidth() {
		return object.getLayoutParams().width;
	}

	public void setWidth(int width) {
		object.getLayoutParams().width = width;
		object.requestLayout();
	}

	public int getHeight() {
		return object.getLayoutParams().height;
	}

	public void setHeight(int height) {
		object.getLayoutParams().height = height;
		object.requestLayout();
	}

	public void setVisible(boolean visible) {
		object.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}
}
