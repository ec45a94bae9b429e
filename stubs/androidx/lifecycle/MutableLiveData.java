// Stand-in for AndroidX (androidx.lifecycle), published only as an AAR, which Maven puts on no class path.
// It has only the members that the program calls.
package androidx.lifecycle;

public class MutableLiveData<T> extends LiveData<T> {
    public MutableLiveData() {
    }
    public MutableLiveData(T value) {
        super(value);
    }
    @Override
    public void setValue(T value) {
        super.setValue(value);
    }
    @Override
    public void postValue(T value) {
        super.postValue(value);
    }
}
