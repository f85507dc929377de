package com.zalveza.mainmenu;

/**
 * This class is used to find Resources details from application
 */
public final class R {

    
    /**
	 * Styleable attribute arrays and indexes
	 */
	 public static final class styleable {
	     public static final int[] TwoWayView =
	       new int[] {  16842851, 16842852, 16842853, 16842854, 16842855, 16842856,
	         16842857, 16842879, 16842948, 16842960, 16842961, 16842962, 
	         16842963, 16842964, 16842965, 16842966, 16842967, 16842968, 
	         16842969, 16842970, 16842971, 16842972, 16842973, 16842974, 
	         16842975, 16842976, 16842977, 16842978, 16842979, 16842980, 
	         16842981, 16842982, 16842983, 16842984, 16842985, 16843003, 
	         16843004, 16843051, 16843071, 16843072, 16843285, 16843286,
	         16843342, 16843358, 16843375, 16843379, 16843432, 16843433, 
	         16843434, 16843457, 16843460, 16843551, 16843552, 16843553, 
	         16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 
	         16843560, 16843572, 16843580, 16843604, 16843685, 16843696,
	         16843697, 16843698, 16843699, 16843700 };
	         public static final int TwoWayView_android_scrollbarSize= 0;    
	         public static final int TwoWayView_android_scrollbarThumbHorizontal= 1; 
	         public static final int TwoWayView_android_scrollbarThumbVertical= 2;     
	         public static final int TwoWayView_android_scrollbarTrackHorizontal= 3; 
	    	 public static final int TwoWayView_android_scrollbarTrackVertical= 4; 
	         public static final int TwoWayView_android_scrollbarAlwaysDrawHorizontalTrack= 5; 
	         public static final int TwoWayView_android_scrollbarAlwaysDrawVerticalTrack= 6;
	         public static final int TwoWayView_android_scrollbarStyle= 7; 
	         public static final int TwoWayView_android_orientation= 8;
	         public static final int TwoWayView_android_id= 9; 
	         public static final int TwoWayView_android_tag= 10;  
	         public static final int TwoWayView_android_scrollX= 11;
	         public static final int TwoWayView_android_scrollY= 12;
	         public static final int TwoWayView_android_background= 13; 
	         public static final int TwoWayView_android_padding= 14; 
	         public static final int TwoWayView_android_paddingLeft= 15; 
	         public static final int TwoWayView_android_paddingTop= 16; 
	         public static final int TwoWayView_android_paddingRight= 17; 
	         public static final int TwoWayView_android_paddingBottom= 18; 
	         public static final int TwoWayView_android_focusable= 19;
	         public static final int TwoWayView_android_focusableInTouchMode= 20;
	         public static final int TwoWayView_android_visibility= 21;
	         public static final int TwoWayView_android_fitsSystemWindows= 22;
	         public static final int TwoWayView_android_scrollbars= 23;
	         public static final int TwoWayView_android_fadingEdge= 24;
	         public static final int TwoWayView_android_fadingEdgeLength= 25; 
	         public static final int TwoWayView_android_nextFocusLeft= 26;
	         public static final int TwoWayView_android_nextFocusRight= 27;
	         public static final int TwoWayView_android_nextFocusUp= 28;
	         public static final int TwoWayView_android_nextFocusDown= 29;
	         public static final int TwoWayView_android_clickable= 30;
	         public static final int TwoWayView_android_longClickable= 31;
	         public static final int TwoWayView_android_saveEnabled= 32;
	         public static final int TwoWayView_android_drawingCacheQuality= 33; 
	         public static final int TwoWayView_android_duplicateParentState= 34; 
	         public static final int TwoWayView_android_listSelector= 35;
	         public static final int TwoWayView_android_drawSelectorOnTop= 36;   
	         public static final int TwoWayView_android_choiceMode= 37;
	         public static final int TwoWayView_android_minWidth= 38;
	         public static final int TwoWayView_android_minHeight= 39;
	         public static final int TwoWayView_android_soundEffectsEnabled= 40;
	         public static final int TwoWayView_android_keepScreenOn= 41;
	         public static final int TwoWayView_android_isScrollContainer= 42;
	         public static final int TwoWayView_android_hapticFeedbackEnabled= 43;  
	         public static final int TwoWayView_android_onClick= 44; 
	         public static final int TwoWayView_android_contentDescription= 45; 
	    	 public static final int TwoWayView_android_scrollbarFadeDuration= 46;  
	         public static final int TwoWayView_android_scrollbarDefaultDelayBeforeFade= 47;  
	         public static final int TwoWayView_android_fadeScrollbars= 48;
	         public static final int TwoWayView_android_overScrollMode= 49;
	         public static final int TwoWayView_android_filterTouchesWhenObscured= 50; 
	         public static final int TwoWayView_android_alpha= 51;
	         public static final int TwoWayView_android_transformPivotX= 52;  
	         public static final int TwoWayView_android_transformPivotY= 53;  
	         public static final int TwoWayView_android_translationX= 54;
	         public static final int TwoWayView_android_translationY= 55;
	         public static final int TwoWayView_android_scaleX= 56;
	         public static final int TwoWayView_android_scaleY= 57;
	         public static final int TwoWayView_android_rotation= 58;
	         public static final int TwoWayView_android_rotationX= 59;
	         public static final int TwoWayView_android_rotationY= 60;
	         public static final int TwoWayView_android_verticalScrollbarPosition= 61; 
	         public static final int TwoWayView_android_nextFocusForward= 62;  
	         public static final int TwoWayView_android_layerType= 63;  
	         public static final int TwoWayView_android_requiresFadingEdge= 64;  
	         public static final int TwoWayView_android_textDirection= 65;  
	         public static final int TwoWayView_android_textAlignment= 66;  
	         public static final int TwoWayView_android_layoutDirection= 67;  
	         public static final int TwoWayView_android_paddingStart= 68;  
	         public static final int TwoWayView_android_paddingEnd= 69;
			         
	     public static final int[] ProgressBar =          
	         
	        new int[] {  16843039, 16843040, 16843062, 16843063, 16843064, 16843068, 16843071, 16843072 };
	        public static final int ProgressBar_android_maxWidth= 0;
	        public static final int ProgressBar_android_maxHeight= 1;                           
	        public static final int ProgressBar_android_max= 2; 
	        public static final int ProgressBar_android_progress= 3;                        
	        public static final int ProgressBar_android_secondaryProgress= 4;                           
	        public static final int ProgressBar_android_progressDrawable= 5;                            
	        public static final int ProgressBar_android_minWidth= 6;                            
	        public static final int ProgressBar_android_minHeight= 7;    

	        public static final int[] SeekBar =                                                                                     
	            new int[] {  16843074, 16843075 };
	                    public static final int SeekBar_android_thumb= 0; 
	                    public static final int SeekBar_android_thumbOffset= 1;
	            
	        public static final int[] Theme = 
	             new int[] {  16842803 };
	                    public static final int Theme_android_disabledAlpha= 0;     
	    }

    /**
	 * Style resources
	 */
	public static final class style {
		public static final int AppBaseTheme=2131296256;
		public static final int AppTheme=2131296257;
		public static final int ButtonTextStyle=2131296258;
		public static final int ChannelNumberTextStyle=2131296259;
		public static final int ChannelTitleTextStyle=2131296260;
		public static final int CopyrightText_Style=2131296261;
		public static final int CustomTheme=2131296262;
		public static final int DialogMessageTextStyle=2131296263;
		public static final int EventDetailTextStyle=2131296264;
		public static final int EventShowTextStyle=2131296265;
		public static final int NoDataFoundTextStyle=2131296266;
		public static final int NowTextStyle=2131296267;
		public static final int Register_Password_Text_Style=2131296268;
		public static final int ThumnailDetailStyle=2131296269;
		public static final int TimeTextStyle=2131296270;
		public static final int TitleTextStyle=2131296271;
		public static final int TwoWayView = 2131296272;
		public static final int VodDetailItemTextStyle=2131296273;
		public static final int VodDetailTextStyle=2131296274;
		public static final int VodPanelDetailTextStyle=2131296275;
		public static final int VodSubDetailTextStyle=2131296276;
		public static final int VodTitleItemTextStyle=2131296277;
	}
	
	/**
	 * String message resources
	 */
	public static final class string {				
		public static final int access_was_denied=2131230720;
		public static final int action_settings=2131230721;
		public static final int app_name=2131230722;
		public static final int atual=2131230723;
		public static final int avenger=2131230724;
		public static final int bottom_title=2131230725;
		public static final int channelblock_message=2131230726;
		public static final int channelblock_title=2131230727;
		public static final int confirmation=2131230728;
		public static final int content=2131230729;
		public static final int copyright_text=2131230730;
		public static final int date=2131230731;
		public static final int dialog_loading=2131230732;
		public static final int duracao=2131230733;
		public static final int enterpassword=2131230734;
		public static final int error=2131230735;
		public static final int error_occured=2131230736;
		public static final int event_detail=2131230737;
		public static final int event_error=2131230738;		
		public static final int event_msg=2131230739;
		public static final int event_online=2131230740;
		public static final int exibicoes=2131230741;
		public static final int exit_msg=2131230742;
		public static final int gcm_deleted=2131230743;
		public static final int gcm_error=2131230744;
		public static final int gcm_message=2131230745;
		public static final int gcm_recoverable_error=2131230746;
		public static final int gcm_registered=2131230747;
		public static final int gcm_unregistered=2131230748;
		public static final int hello_world=2131230749;
		public static final int invalid_password=2131230750;
		public static final int keymissing_Title=2131230751;
		public static final int keymissing_msg=2131230752;
		public static final int length=2131230753;
		public static final int loading=2131230754;
		public static final int mainscreen_title=2131230755;
		public static final int message=2131230756;
		public static final int missing_file=2131230757;
		public static final int multiple_registration_error=2131230758;
		public static final int no=2131230759;
		public static final int no_data_found=2131230760;
		public static final int no_video_found=2131230761;
		public static final int nointernet_Tittle=2131230762;
		public static final int nointernet_msg=2131230763;
		public static final int not_register=2131230764;
		public static final int not_registered=2131230765;
		public static final int ok=2131230766;
		public static final int permission_denied=2131230767;
		public static final int radio_online=2131230768;
		public static final int register=2131230769;
		public static final int register_txt=2131230770;
		public static final int registerkey_failed=2131230771;
		public static final int registration_error_msg=2131230772;
		public static final int registration_error_msg_upper_txt=2131230773;
		public static final int registration_id_used=2131230774;
		public static final int serversignal_Tittle=2131230775;
		public static final int settingclick_AD_Title=2131230776;
		public static final int title_zalveza=2131230777;
		public static final int video=2131230778;
		public static final int vod_number=2131230779;
		public static final int vod_on_demand=2131230780;
		public static final int wifi_Connectivity=2131230781;
		public static final int yes=2131230782;
	}
	
	/**
	 * Raw file resources
	 */
	public static final class raw {
		public static final int a=2130968576;
	}
	
	/**
	 * Menu xml resources
	 */
	public static final class menu {
		public static final int home=2131361792;
	}
	
	/**
	 * Layout resources
	 */
	public static final class layout {
		public static final int activity_home=2130903040;
		public static final int activity_video_grid=2130903041;
		public static final int activity_video_player=2130903042;
		public static final int cell=2130903043;
		public static final int dialog=2130903044;
		public static final int event_custom_dialog_view=2130903045;
		public static final int event_lay=2130903046;
		public static final int event_remove_border=2130903047;		
		public static final int item_sp=2130903048;
		public static final int layout_channel_item=2130903049;
		public static final int layout_vod_item=2130903050;
		public static final int lives_channel_video_list_item=2130903051;
		public static final int lives_cross_check_layout=2130903052;
		public static final int lives_custom_dialog_view=2130903053;		
		public static final int lives_home_layout=2130903054;
		public static final int lives_old_video_fragment_layout=2130903055;
		public static final int lives_panel_layout=2130903056;
		public static final int lives_remove_border=2130903057;
		public static final int lives_splash_layout=2130903058;
		public static final int lives_test_video_layout=2130903059;
		public static final int lives_video_fragment_layout=2130903060;
		public static final int login=2130903061;
		public static final int mainmenu_activity_main=2130903062;
		public static final int mainmenu_backgroung=2130903063;
		public static final int mainmenu_home_layout=2130903064;
		public static final int mainmenu_prompts=2130903065;
		public static final int mainmenu_pwdbox=2130903066;
		public static final int mainmenu_registerfailed=2130903067;
		public static final int mainmenu_registration=2130903068;
		public static final int mainmenu_row=2130903069;
		public static final int mainmenu_serversignal=2130903070;		
		public static final int mainmenu_spinner_item=2130903071;
		public static final int mainmenu_wifilist_activity=2130903072;
		public static final int menu_screen=2130903073;
		public static final int register=2130903074;
		public static final int splash_screen=2130903075;
	}
	
	/**
	 * ID resources
	 */
	public static final class id {
		public static final int Key=2131427434;
		public static final int LL1=2131427418;
		public static final int LL2=2131427420;
		public static final int LL3=2131427422;
		public static final int LL4=2131427424;
		public static final int LL5=2131427426;
		public static final int LinearLayout1=2131427415;
		public static final int Path=2131427437;
		public static final int _image=2131427345;
		public static final int _image_eve=2131427361;
		public static final int action_settings=2131427477;
		public static final int activityRoot=2131427468;
		public static final int activity_home_videoView=2131427369;
		public static final int activity_video_player_videoView=2131427339;
		public static final int back_imageview=2131427341;
		public static final int btn_cancel=2131427350;
		public static final int btn_ok=2131427351;
		public static final int button_layout=2131427357;
		public static final int button_view=2131427387;
		public static final int cancel_button=2131427358;
		public static final int center_view=2131427432;
		public static final int channel_imageview=2131427445;
		public static final int channel_list_view=2131427400;
		public static final int channel_name_textview=2131427342;
		public static final int channel_number_textview=2131427382;
		public static final int channelno_parent=2131427381;		
		public static final int channels_listview=2131427333;
		public static final int click_register_screen=2131427441;
		public static final int connect=2131427455;
		public static final int contents_view=2131427354;
		public static final int down_imageview=2131427391;		
		public static final int download=2131427446;
		public static final int drawer_layout=2131427366;
		public static final int drawer_view=2131427398;
		public static final int editText1=2131427440;
		public static final int enter_imageview=2131427390;
		public static final int error_textview=2131427429;
		public static final int et_code=2131427474;
		public static final int et_confirm_email=2131427471;
		public static final int et_confirm_pass=2131427472;
		public static final int et_email=2131427349;
		public static final int et_name=2131427470;
		public static final int et_pass=2131427408;
		public static final int event_img=2131427373;
		public static final int frame_view=2131427368;
		public static final int gallery_img=2131427377;
		public static final int grid_layout=2131427330;
		public static final int home_titles=2131427414;
		public static final int horizontal_scrollview=2131427376;
		public static final int horizontal_scrollview_event=2131427372;		
		public static final int horizontallistview=2131427433;
		public static final int ic_logout=2131427337;
		public static final int ic_vod_imageview=2131427336;
		public static final int icon_imageview=2131427365;
		public static final int icon_view=2131427383;
		public static final int iconimg_parent=2131427384;
		public static final int imageView1=2131427419;
		public static final int imageView2=2131427421;
		public static final int imageView3=2131427423;
		public static final int imageView4=2131427425;
		public static final int imageView5=2131427427;
		public static final int imageView6=2131427416;
		public static final int imageView7=2131427417;
		public static final int image_layout=2131427328;
		public static final int keyid=2131427443;
		public static final int layout_root=2131427346;
		public static final int left_imageview=2131427388;
		public static final int left_scroll=2131427375;
		public static final int linearLayout1=2131427344;
		public static final int linearLayout1_eve=2131427360;
		public static final int live_imageview=2131427335;
		public static final int ll_register_link=2131427411;
		public static final int logo_abamobmin=2131427347;
		public static final int logo_imageview=2131427399;
		public static final int logo_main=2131427413;
		public static final int logo_main_first=2131427476;
		public static final int logo_textview=2131427406;
		public static final int melhor=2131427448;
		public static final int message_textview=2131427356;
		public static final int mouse_click_view=2131427367;
		public static final int nav_imageview=2131427332;
		public static final int networkText=2131427451;
		public static final int next_textview=2131427397;
		public static final int note=2131427436;
		public static final int now_next_view=2131427395;
		public static final int now_textview=2131427396;
		public static final int ok_button=2131427359;
		public static final int panel_events=2131427334;
		public static final int panel_gallery=2131427374;
		public static final int panel_imageview=2131427380;
		public static final int panel_view=2131427379;
		public static final int panel_volume=2131427371;
		public static final int pannel_bg=2131427370;
		public static final int password=2131427454;
		public static final int passwordtext=2131427453;
		public static final int ping=2131427449;
		public static final int progressBar=2131427338;
		public static final int progressBar1=2131427362;
		public static final int progressBar_home=2131427401;
		public static final int progressBar_image=2131427450;
		public static final int progressBar_video=2131427403;
		public static final int regis_first=2131427475;
		public static final int regis_home=2131427407;
		public static final int regis_success=2131427412;
		public static final int register_bottom_msg=2131427444;
		public static final int register_btn=2131427409;
		public static final int register_top_msg=2131427442;
		public static final int relLive=2131427456;
		public static final int relMaintenance=2131427464;
		public static final int relMusic=2131427462;
		public static final int relRadio=2131427460;
		public static final int relVoD=2131427458;
		public static final int right_imageview=2131427392;
		public static final int right_scroll=2131427378;
		public static final int scrollView=2131427469;
		public static final int scroll_view=2131427355;
		public static final int seekbar_volume=2131427343;
		public static final int sp_state=2131427473;
		public static final int spinner=2131427452;
		public static final int textView1=2131427439;
		public static final int textView2=2131427348;
		public static final int time_textview=2131427394;
		public static final int timer_imageview=2131427386;
		public static final int timer_parent=2131427393;
		public static final int timer_view=2131427385;
		public static final int timetext=2131427428;
		public static final int title_bar_view=2131427352;
		public static final int title_textview=2131427353;
		public static final int top_bar=2131427340;
		public static final int top_header=2131427331;
		public static final int tv_forgotpass=2131427410;
		public static final int up_down_enter_view=2131427404;
		public static final int up_imageview=2131427389;
		public static final int upload=2131427447;
		public static final int userInput=2131427435;
		public static final int userInput2=2131427438;
		public static final int videoBig=2131427466;
		public static final int videoSmall=2131427467;
		public static final int video_view=2131427402;
		public static final int video_view_container=2131427405;		
		public static final int videoname_textview=2131427364;
		public static final int videos_list=2131427363;
		public static final int view1=2131427457;
		public static final int view2=2131427459;
		public static final int view3=2131427461;
		public static final int view4=2131427463;
		public static final int view5=2131427465;
		public static final int vod_imageview=2131427329;
		public static final int wifi_image_view=2131427431;
		public static final int wifi_parent_view=2131427430;
	}
	
	/**
	 * Drawable resources
	 */
	public static final class drawable {
		public static final int arrow_down_1=2130837504;
		public static final int arrow_down_2=2130837505;
		public static final int arrow_left_1=2130837506;
		public static final int arrow_left_2=2130837507;		
		public static final int arrow_right_1=2130837508;
		public static final int arrow_right_2=2130837509;
		public static final int arrow_up_1=2130837510;
		public static final int arrow_up_2=2130837511;
		public static final int back=2130837512;
		public static final int background=2130837513;
		public static final int background_screen=2130837514;
		public static final int bcg_zalveza_blue_new3=2130837515;
		public static final int bcg_zalveza_mnu_new2=2130837516;
		public static final int bcg_zalveza_mnu_new3=2130837517;
		public static final int box_background_1=2130837518;
		public static final int broadkingdom_logo=2130837519;
		public static final int broadkingdom_logo_new=2130837520;
		public static final int button_roundcorner=2130837521;
		public static final int button_selected=2130837522;
		public static final int button_selector=2130837523;
		public static final int channel_icon=2130837524;
		public static final int channel_list_selector=2130837525;
		public static final int channel_rounded_rectangle_selector=2130837526;
		public static final int conect_icon=2130837527;
		public static final int cursor=2130837528;
		public static final int custom_thumb_state_selected=2130837529;
		public static final int dialog_bg=2130837530;
		public static final int dialog_title_bg=2130837531;
		public static final int divider=2130837532;
		public static final int down_button_selector=2130837533;
		public static final int drawer_bg=2130837534;
		public static final int drawer_bg_hori=2130837535;
		public static final int drawer_bg_hori_selected=2130837536;
		public static final int drop_arrow=2130837537;
		public static final int editbox_new=2130837538;
		public static final int edittext_custom=2130837539;
		public static final int enter_1=2130837540;
		public static final int enter_2=2130837541;
		public static final int enter_button_selector=2130837542;
		public static final int events_icon=2130837543;
		public static final int events_off=2130837544;
		public static final int events_on=2130837545;
		public static final int facebook_off=2130837546;
		public static final int facebook_on=2130837547;
		public static final int filemanager_off=2130837548;
		public static final int filemanager_on=2130837549;
		public static final int focus_button_clicked=2130837550;
		public static final int focus_button_normal=2130837551;
		public static final int focus_button_selector=2130837552;
		public static final int form_bg=2130837553;
		public static final int hilight=2130837554;
		public static final int ic_action_playback_pause_new=2130837555;
		public static final int ic_action_playback_pause_new_selected=2130837556;
		public static final int ic_action_wifi=2130837557;
		public static final int ic_empty=2130837558;
		public static final int ic_error=2130837559;
		public static final int ic_launcher=2130837560;
		public static final int ic_live=2130837561;
		public static final int ic_live_sel=2130837562;
		public static final int ic_play=2130837563;
		public static final int ic_video=2130837564;
		public static final int ic_vod=2130837565;
		public static final int ic_vod_sel=2130837566;
		public static final int icon_email=2130837567;
		public static final int icon_on_center=2130837568;
		public static final int icon_out_of_center=2130837569;
		public static final int icon_password=2130837570;
		public static final int image=2130837571;
		public static final int internet_off=2130837572;
		public static final int layout_border_default=2130837573;
		public static final int layout_border_trans=2130837574;
		public static final int left_arrow_focus_button_selector=2130837575;
		public static final int left_button_selector=2130837576;
		public static final int left_logo=2130837577;
		public static final int left_scroll=2130837578;
		public static final int list_selector=2130837579;
		public static final int live_icon=2130837580;
		public static final int live_off=2130837581;
		public static final int live_on=2130837582;
		public static final int login_detail=2130837583;
		public static final int logo_zalveza_black=2130837584;
		public static final int logo_zalveza_white=2130837585;
		public static final int logout=2130837586;
		public static final int main_zalveza_logo=2130837587;
		public static final int nav_icon=2130837588;
		public static final int nav_icon2=2130837589;
		public static final int netflix_off=2130837590;
		public static final int netflix_on=2130837591;
		public static final int pause_button_selector=2130837592;
		public static final int play_1=2130837593;
		public static final int play_2=2130837594;
		public static final int play_button_selector=2130837595;
		public static final int ppv_icon=2130837596;
		public static final int ppv_off=2130837597;
		public static final int ppv_on=2130837598;
		public static final int progress_vertical=2130837599;
		public static final int progressbar_loading=2130837600;
		public static final int progressbar_style=2130837601;
		public static final int radio_icon=2130837602;
		public static final int radio_off=2130837603;
		public static final int radio_on=2130837604;
		public static final int register_bg=2130837605;
		public static final int register_head_leftline=2130837606;
		public static final int register_head_rightline=2130837607;
		public static final int right_arrow_focus_button_selector=2130837608;
		public static final int right_button_selector=2130837609;
		public static final int right_logo=2130837610;
		public static final int right_scroll=2130837611;
		public static final int rounded_bg=2130837612;
		public static final int rounded_rectangle_clicked=2130837613;
		public static final int rounded_rectangle_selector=2130837614;
		public static final int rounded_rectangle_white=2130837615;
		public static final int roundrect_linearlayout=2130837616;
		public static final int screen_bg=2130837617;
		public static final int seek_thumb=2130837618;
		public static final int seek_thumb_normal=2130837619;
		public static final int seek_thumb_pressed=2130837620;
		public static final int seek_thumb_selected=2130837621;
		public static final int selector_black_transparent=2130837622;
		public static final int setting_icon=2130837623;
		public static final int settings_off=2130837624;
		public static final int settings_on=2130837625;
		public static final int shape_rounded_red=2130837626;
		public static final int skype_off=2130837627;
		public static final int skype_on=2130837628;
		public static final int startupimage=2130837629;
		public static final int stop_1=2130837630;
		public static final int stop_2=2130837631;
		public static final int stop_button_selector=2130837632;
		public static final int stop_focus_button_selector=2130837633;
		public static final int theme1_btn_normal=2130837634;
		public static final int theme1_btn_selected=2130837635;
		public static final int thumb=2130837636;
		public static final int timer=2130837637;
		public static final int titlebar_bg=2130837638;
		public static final int twiter_off=2130837639;
		public static final int twiter_on=2130837640;
		public static final int un=2130837641;
		public static final int up_button_selector=2130837642;
		public static final int video_img=2130837643;
		public static final int vod_icon=2130837644;
		public static final int vod_icon201=2130837645;
		public static final int vod_off=2130837646;
		public static final int vod_on=2130837647;
		public static final int vod_welcome2=2130837648;
		public static final int volume=2130837649;
		public static final int volume1=2130837650;
		public static final int white_rounded_bg=2130837651;
		public static final int youtube_off=2130837652;
		public static final int youtube_on=2130837653;
	}
	
	/**
	 * Dimension resources
	 */
	public static final class dimen {
		public static final int activity_horizontal_margin=2131034114;
		public static final int activity_vertical_margin=2131034115;
		public static final int all_view_left_right_margin=2131034116;
		public static final int all_view_set_margin=2131034117;
		public static final int bottom_panel_margin=2131034118;
		public static final int bottom_panel_margin_divider=2131034119;
		public static final int bottom_panel_margin_left_right=2131034120;
		public static final int bottom_panel_view_width_height=2131034121;
		public static final int bottom_title=2131034112;
		public static final int box_height=2131034122;
		public static final int box_margin_bottom=2131034123;
		public static final int box_width=2131034124;
		public static final int button_height=2131034125;
		public static final int button_margin_left=2131034126;
		public static final int button_margin_right=2131034127;
		public static final int button_round=2131034128;
		public static final int button_stroke_width=2131034129;
		public static final int button_textsize=2131034113;
		public static final int channel_big_image_width_height=2131034130;
		public static final int channel_big_image_width_height_parent=2131034131;
		public static final int channel_image_width_height=2131034132;
		public static final int channel_name_margin=2131034133;
		public static final int channel_name_text_size=2131034134;
		public static final int channel_selected_image_width_height=2131034135;
		public static final int circle_height_width=2131034136;
		public static final int detail_vod_divider_margin=2131034137;
		public static final int dialog_left_right_margin=2131034138;
		public static final int dialog_width=2131034139;
		public static final int divider_height=2131034140;
		public static final int dp_3=2131034141;
		public static final int dp_4=2131034142;
		public static final int drawer_padding=2131034143;
		public static final int drawer_width=2131034144;
		public static final int event_text_left_right_margin=2131034145;
		public static final int focus_btn_stroke=2131034146;
		public static final int focus_button_width_height=2131034147;
		public static final int form_height=2131034148;
		public static final int form_width=2131034149;
		public static final int gallery_margin=2131034150;
		public static final int icon_height=2131034151;
		public static final int icon_image_margin_top_bottom=2131034152;
		public static final int icon_width=2131034153;
		public static final int item_divider_view_margin=2131034154;
		public static final int item_sub_divider_view_margin=2131034155;
		public static final int item_top_bottom_padding=2131034156;
		public static final int left_right_margin=2131034157;
		public static final int listview_padding=2131034158;
		public static final int listview_padding_bottom=2131034159;
		public static final int logo_margin=2131034160;
		public static final int logo_view_height=2131034161;
		public static final int progres_bar_width_height=2131034162;
		public static final int register_button_height=2131034163;
		public static final int rounded_corner=2131034164;
		public static final int rounded_stroke=2131034165;
		public static final int shadow_box_height=2131034166;
		public static final int shadow_box_margin_bottom=2131034167;
		public static final int shadow_box_margin_left=2131034168;
		public static final int shadow_box_width=2131034169;
		public static final int time_margin=2131034170;
		public static final int titlebar_height=2131034171;
		public static final int user_view_margin=2131034172;
		public static final int view_left_right_margin=2131034173;
		public static final int view_left_right_padding=2131034174;
		public static final int view_margin=2131034175;
		public static final int vod_item_height=2131034176;
		public static final int vod_list_parent_height=2131034177;
		public static final int vod_thumnail_height=2131034178;
		public static final int vod_thumnail_parent_height=2131034179;
		public static final int vod_thumnail_width=2131034180;
		public static final int white_rounded_clicked_stroke=2131034181;
		public static final int white_rounded_radius=2131034182;
		public static final int white_rounded_stroke=2131034183;
		public static final int wifi_image_height=2131034184;
		public static final int wifi_image_height_parent=2131034185;
		public static final int wifi_image_width=2131034186;
		public static final int wifi_image_width_parent=2131034187;
		public static final int wifi_right_margin=2131034188;
	}
	
	/**
	 * Color resources
	 */
	public static final class color {
		public static final int background_common=2131165184;
		public static final int background_menu=2131165185;
		public static final int background_menu_divider=2131165186;
		public static final int background_player=2131165187;
		public static final int background_playlist=2131165188;
		public static final int background_remote=2131165189;
		public static final int black=2131165190;
		public static final int black_transparent=2131165191;
		public static final int blue=2131165192;
		public static final int button_color_selected=2131165193;
		public static final int button_normal_center_color=2131165194;
		public static final int button_normal_end_color=2131165195;
		public static final int button_normal_start_color=2131165196;
		public static final int button_selected_center_color=2131165197;
		public static final int button_selected_end_color=2131165198;
		public static final int button_selected_start_color=2131165199;
		public static final int clicked_color=2131165200;
		public static final int dialog_bg_color=2131165201;
		public static final int font_default= 2131165202;
		public static final int font_light=2131165203;
		public static final int grey=2131165204;
		public static final int grey1=2131165205;
		public static final int item_bg_color=2131165206;
		public static final int item_common_pressed=2131165207;
		public static final int item_common_selected=2131165208;
		public static final int item_footer=2131165209;
		public static final int list_click_color=2131165210;
		public static final int list_click_color1=2131165211;
		public static final int orange=2131165212;
		public static final int progressbar_end_color=2131165213;
		public static final int progressbar_start_color=2131165214;
		public static final int red= 2131165215;
		public static final int red_shape=2131165216;
		public static final int red_translucent=2131165217;
		public static final int rounded_bg_color=2131165218;
		public static final int screen_bg_color=2131165219;
		public static final int selected_stroke_color=2131165220;
		public static final int stroke_color=2131165221;
		public static final int title_grey_color=2131165222;
		public static final int transparent=2131165223;
		public static final int white=2131165224;
		public static final int yellow=2131165225;
	}
	
	/**
	 * Attributes resources
	 */
	public static final class attr {
		
	}
	
	/**
	 * Array resources
	 */
	public static final class array {
		public static final int channel_image_off=2131099648;
		public static final int channel_image_on=2131099649;		
		public static final int channel_name=2131099650;
		public static final int day_name=2131099651;
		public static final int month_name=2131099652;
		public static final int state_name=2131099653;
		public static final int year_name=2131099654;			
	}
}
