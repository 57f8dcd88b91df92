// Stand-in for the Architecture Components' MethodCallsLogger: lets a generated adapter call each
// observer method once per event.
package android.arch.lifecycle;

import java.util.HashMap;
import java.util.Map;

public class MethodCallsLogger {
    private final Map<String, Integer> calledMethods = new HashMap<>();

    public boolean approveCall(String name, int type) {
        Integer mask = calledMethods.get(name);
        int previous = mask != null ? mask : 0;
        boolean wasCalled = (previous & type) != 0;
        calledMethods.put(name, previous | type);
        return !wasCalled;
    }
}
