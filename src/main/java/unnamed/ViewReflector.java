/*
 * Looks up View and Canvas methods by reflection once, at class initialization, so calls can be
 * made when the running platform provides them and skipped when it does not.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.lang.reflect.Method;

public class ViewReflector {
    private static Method setLayerTypeMethod = findMethod(View.class, "setLayerType", int.class, Paint.class);
    private static Method isHardwareAcceleratedMethod = findMethod(Canvas.class, "isHardwareAccelerated");
    private static Method setOverScrollModeMethod = findMethod(View.class, "setOverScrollMode", int.class);

    private static Method findMethod(Class clazz, String methodName, Class... paramTypes) {
        Method method;
        try {
            // getMethod only finds public methods, including inherited ones; a missing one leaves
            // null.
            method = clazz.getMethod(methodName, paramTypes);
        } catch (NoSuchMethodException ex) {
            method = null;
        }

        return method;
    }

    public static void setOverScrollMode(View view, int overScrollMode) {
        try {
            // With no such method the call does nothing; invocation failures are printed, not
            // thrown.
            if (setOverScrollModeMethod != null) {
                setOverScrollModeMethod.invoke(view, overScrollMode);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
