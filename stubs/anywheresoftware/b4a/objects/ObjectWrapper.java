// Stands in for the B4A runtime: holds the Android object that a wrapper stands for.
package anywheresoftware.b4a.objects;

public class ObjectWrapper<T> {
	protected T object;

	public ObjectWrapper() {
	}

	public ObjectWrapper(T object) {
		this.object = object;
	}

	public T getObject() {
		return object;
	}
}
