/*
 * Computes whole years of age from a birth date, measured against the current date.
 */
package com.pelterel.account.util;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * 按生日计算周岁；没有生日时按成年（18）处理，与 UserBean 的默认年龄一致。
     */
    public static int getAgeByBirth(Date birthday) {
        if (birthday == null) {
            return 18;
        }
        Calendar now = Calendar.getInstance();
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthday);
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        int monthDiff = now.get(Calendar.MONTH) - birth.get(Calendar.MONTH);
        // Takes off one year when this year's birthday is still ahead. For example, for someone
        // born on the 20th of a month and checked on the 19th of that same month, the year
        // difference drops by one.
        if (monthDiff < 0 || (monthDiff == 0 && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }
}
