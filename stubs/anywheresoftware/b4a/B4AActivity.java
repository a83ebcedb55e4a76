// Stands in for the B4A runtime: the interface that a generated activity implements.
package anywheresoftware.b4a;

public interface B4AActivity {
}
