package device;

import com.ironsource.environment.globaldata.c_2;

public final class GlobalDataHolder {
    public final c_2 globalData;

    public GlobalDataHolder() {
        globalData = new c_2();
    }
}
