/*
 * Reads the device's LCD density once, when the class loads, from Android's hidden
 * SystemProperties class through reflection. The value is exposed as lcdDensity for
 * DisplayMetricsInfo, and any failure leaves the default of 160.
 */
package com.weltetia.app.reader.helpers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class SystemDensityResolver
{
  public static final int lcdDensity = readLcdDensity();
  
  private static int readLcdDensity()
  {
    int i = 160;
    try
    {
      Class<?> clazz = Class.forName("android.os.SystemProperties");//利用反射技术获取系统properties实例
      Method[] methods = clazz.getDeclaredMethods();//得到所有的方法
      Method m = null;
      for(Method method : methods//查找getInt方法
        ) {
        // The last declared method named getInt wins, and the calls below invoke it statically
        // with a String and an int.
        if (method.getName().equals("getInt")) m = method;
      }
      if(m!=null){
        m.setAccessible(true);//取消权限检查,使得私有方法可以调用
        Integer roDensity = (Integer)m.invoke(null, new String("ro.sf.lcd_density"),160);//设置默认值
        // qemu.sf.lcd_density overrides ro.sf.lcd_density when set. With ro at 240 and no qemu
        // value the result is 240, and with neither set it is 160.
        i = ((Integer) m.invoke(null, new String("qemu.sf.lcd_density"), roDensity)).intValue();
      }
      else {
        i = 160;//如果没找到就填160
      }
    }
    catch (SecurityException securityException)
    {
      return i;
    }
    catch (IllegalArgumentException illegalArgumentException)
    {
      return i;
    }
    catch (ClassNotFoundException classNotFoundException)
    {
      return i;
    }
    catch (IllegalAccessException illegalAccessException)
    {
      return i;
    }
    catch (InvocationTargetException invocationTargetException)
    {
      return i;
    }
    catch (Exception exception)
    {
    }
    return i;
  }
}
