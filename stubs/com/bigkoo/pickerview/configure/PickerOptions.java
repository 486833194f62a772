// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview.configure.PickerOptions): the settings
// the builders collect for the picker views. Only what the app's builder calls set is here.
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Plain holder of picker settings, filled by OptionsPickerBuilder / TimePickerBuilder.
 */
public class PickerOptions {
    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;

    public int layoutRes;
    public CustomListener customListener;
    public boolean isDialog;

    public String titleText;
    public String submitText;
    public String cancelText;
    public int contentTextSize = 18; // sp
    public int bgColor = 0xFFFFFFFF;
    public int titleBgColor = 0xFFF5F5F5;
    public int titleColor = 0xFF000000;
    public int cancelColor = 0xFF057DFF;
    public int submitColor = 0xFF057DFF;
    public int textColorCenter = 0xFF2A2A2A;

    // options picker
    public int option1;
    public int option2;
    public int option3;
    public boolean restoreItem;

    // time picker: year, month, day, hours, minutes, seconds
    public boolean[] type = {true, true, true, false, false, false};
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
}
