package com.mellaren.signal;

public final class R {
    public static final class array {
        public static final int cellinfo=0x7f050002;
        public static final int gpsinfo=0x7f050000;
        public static final int wifilist=0x7f050001;
    }
    public static final class attr {
        public static final int endnum=0x7f010002;
        public static final int entryImages=0x7f010000;
        public static final int startnum=0x7f010001;
    }
    public static final class drawable {
        public static final int ic_action_battery=0x7f020000;
        public static final int ic_action_bluetooth=0x7f020001;
        public static final int ic_action_cell=0x7f020002;
        public static final int ic_action_discover=0x7f020003;
        public static final int ic_action_gps=0x7f020004;
        public static final int ic_action_neighbor=0x7f020005;
        public static final int ic_action_settings=0x7f020006;
        public static final int ic_action_system=0x7f020007;
        public static final int ic_action_wifi=0x7f020008;
        public static final int ic_add=0x7f020009;
        public static final int ic_defaults=0x7f02000a;
        public static final int ic_delete=0x7f02000b;
        public static final int ic_edit=0x7f02000c;
        public static final int ic_firstrun=0x7f02000d;
        public static final int ic_launcher=0x7f02000e;
        public static final int market=0x7f02000f;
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
        public static final int adView=0x7f070011;
        public static final int add=0x7f07000b;
        public static final int apps=0x7f07001c;
        public static final int bar=0x7f070006;
        public static final int bluetooth=0x7f070019;
        public static final int check=0x7f070010;
        public static final int datepick=0x7f070008;
        public static final int decrement=0x7f070015;
        public static final int defaults=0x7f07000d;
        public static final int delete=0x7f07000e;
        public static final int edit=0x7f07000c;
        public static final int edit1=0x7f070009;
        public static final int fragpage=0x7f070012;
        public static final int idclrview=0x7f070007;
        public static final int image=0x7f07000f;
        public static final int increment=0x7f070013;
        public static final int list1=0x7f07000a;
        public static final int messagebody=0x7f070017;
        public static final int neighbor=0x7f07001a;
        public static final int numpick1=0x7f070016;
        public static final int range=0x7f070005;
        public static final int settings=0x7f07001b;
        public static final int textView1=0x7f070000;
        public static final int textView2=0x7f070001;
        public static final int textView3=0x7f070002;
        public static final int timepick=0x7f070018;
        public static final int timepicker_input=0x7f070014;
        public static final int title=0x7f070003;
        public static final int value=0x7f070004;
    }
    public static final class layout {
        public static final int batteryfragrow=0x7f030000;
        public static final int btoothfragrow=0x7f030001;
        public static final int celladvancedrow=0x7f030002;
        public static final int cellfragrow=0x7f030003;
        public static final int cellhdrrow=0x7f030004;
        public static final int colorpickerdlglayout=0x7f030005;
        public static final int datepickdlglayout=0x7f030006;
        public static final int gpsfragrow=0x7f030007;
        public static final int listeditordlglayout=0x7f030008;
        public static final int listitem=0x7f030009;
        public static final int main=0x7f03000a;
        public static final int neighfragrow=0x7f03000b;
        public static final int number_picker=0x7f03000c;
        public static final int numpickdlglayout=0x7f03000d;
        public static final int okdlglayout=0x7f03000e;
        public static final int systemfragrow=0x7f03000f;
        public static final int timepickerdlglayout=0x7f030010;
        public static final int wififragrow=0x7f030011;
    }
    public static final class menu {
        public static final int bluetoothmenu=0x7f060000;
        public static final int cellfragmenu=0x7f060001;
        public static final int sysmenu=0x7f060002;
    }
    public static final class string {
        public static final int app_name=0x7f040007;
        public static final int apps=0x7f040008;
        public static final int bluetooth=0x7f04001f;
        public static final int board=0x7f04000a;
        public static final int bootloader=0x7f04000b;
        public static final int cancel=0x7f040001;
        public static final int cpuabi=0x7f04000c;
        public static final int cpuabi2=0x7f04000d;
        public static final int device=0x7f04000e;
        public static final int deviceid1=0x7f040005;
        public static final int deviceid2=0x7f040006;
        public static final int deviceid3=0x7f040004;
        public static final int display=0x7f04000f;
        public static final int emailmessage=0x7f040003;
        public static final int emailtitle=0x7f040002;
        public static final int fingerprint=0x7f040010;
        public static final int hardware=0x7f040011;
        public static final int health=0x7f040017;
        public static final int host=0x7f040012;
        public static final int id=0x7f040013;
        public static final int level=0x7f040018;
        public static final int maxlevel=0x7f04001a;
        public static final int model=0x7f040015;
        public static final int neighboring=0x7f040021;
        public static final int ok=0x7f040000;
        public static final int plugged=0x7f040019;
        public static final int radio=0x7f040014;
        public static final int settings=0x7f040009;
        public static final int status=0x7f04001b;
        public static final int technology=0x7f04001c;
        public static final int temperature=0x7f04001d;
        public static final int type=0x7f040016;
        public static final int unknown=0x7f040020;
        public static final int voltage=0x7f04001e;
    }
    public static final class styleable {
        public static final int[] ImageListPreference={
            0x7f010000
        };
        public static final int[] NumPickerRange={
            0x7f010001, 0x7f010002
        };
        public static final int ImageListPreference_entryImages=0x00000000;
        public static final int NumPickerRange_endnum=0x00000001;
        public static final int NumPickerRange_startnum=0x00000000;
    };
}
