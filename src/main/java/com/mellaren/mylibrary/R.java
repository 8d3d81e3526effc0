package com.mellaren.mylibrary;

public final class R {
    public static final class attr {
        public static final int endnum=0x7f010002;
        public static final int entryImages=0x7f010000;
        public static final int startnum=0x7f010001;
    }
    public static final class drawable {
        public static final int ic_add=0x7f020009;
        public static final int ic_defaults=0x7f02000a;
        public static final int ic_delete=0x7f02000b;
        public static final int ic_edit=0x7f02000c;
        public static final int ic_firstrun=0x7f02000d;
        public static final int timepicker_down_btn=0x7f020010;
        public static final int timepicker_down_disabled=0x7f020011;
        public static final int timepicker_down_disabled_focused=0x7f020012;
        public static final int timepicker_down_normal=0x7f020013;
        public static final int timepicker_down_pressed=0x7f020014;
        public static final int timepicker_down_selected=0x7f020015;
        public static final int timepicker_input=0x7f020016;
        public static final int timepicker_input_disabled=0x7f020017;
        public static final int timepicker_input_normal=0x7f020018;
        public static final int timepicker_input_pressed=0x7f020019;
        public static final int timepicker_input_selected=0x7f02001a;
        public static final int timepicker_up_btn=0x7f02001b;
        public static final int timepicker_up_disabled=0x7f02001c;
        public static final int timepicker_up_disabled_focused=0x7f02001d;
        public static final int timepicker_up_normal=0x7f02001e;
        public static final int timepicker_up_pressed=0x7f02001f;
        public static final int timepicker_up_selected=0x7f020020;
    }
    public static final class id {
        public static final int add=0x7f07000b;
        public static final int check=0x7f070010;
        public static final int datepick=0x7f070008;
        public static final int decrement=0x7f070015;
        public static final int defaults=0x7f07000d;
        public static final int delete=0x7f07000e;
        public static final int edit=0x7f07000c;
        public static final int edit1=0x7f070009;
        public static final int idclrview=0x7f070007;
        public static final int image=0x7f07000f;
        public static final int increment=0x7f070013;
        public static final int list1=0x7f07000a;
        public static final int messagebody=0x7f070017;
        public static final int numpick1=0x7f070016;
        public static final int timepick=0x7f070018;
        public static final int timepicker_input=0x7f070014;
    }
    public static final class layout {
        public static final int colorpickerdlglayout=0x7f030005;
        public static final int datepickdlglayout=0x7f030006;
        public static final int listeditordlglayout=0x7f030008;
        public static final int listitem=0x7f030009;
        public static final int number_picker=0x7f03000c;
        public static final int numpickdlglayout=0x7f03000d;
        public static final int okdlglayout=0x7f03000e;
        public static final int timepickerdlglayout=0x7f030010;
    }
    public static final class string {
        public static final int cancel=0x7f040001;
        public static final int deviceid1=0x7f040005;
        public static final int deviceid2=0x7f040006;
        public static final int deviceid3=0x7f040004;
        public static final int emailmessage=0x7f040003;
        public static final int emailtitle=0x7f040002;
        public static final int ok=0x7f040000;
    }
    public static final class styleable {
        public static final int[] ImageListPreference={
        	0x7f010000
        };
        public static final int ImageListPreference_entryImages=0;
        /** Attributes that can be used with a NumPickerRange.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #NumPickerRange_endnum com.mellaren.mylibrary:endnum}</code></td><td></td></tr>
           <tr><td><code>{@link #NumPickerRange_startnum com.mellaren.mylibrary:startnum}</code></td><td></td></tr>
           </table>
           @see #NumPickerRange_endnum
           @see #NumPickerRange_startnum
         */
        public static final int[] NumPickerRange={
        	0x7f010001, 0x7f010002
        };
        /**
          <p>This symbol is the offset where the {@link com.mellaren.mylibrary.R.attr#endnum}
          attribute's value can be found in the {@link #NumPickerRange} array.
          @attr name com.mellaren.mylibrary:endnum
        */
        public static final int NumPickerRange_endnum = 1;
        /**
          <p>This symbol is the offset where the {@link com.mellaren.mylibrary.R.attr#startnum}
          attribute's value can be found in the {@link #NumPickerRange} array.
          @attr name com.mellaren.mylibrary:startnum
        */
        public static final int NumPickerRange_startnum = 0;
    };
}
