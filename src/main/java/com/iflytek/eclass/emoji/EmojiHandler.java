/*
 * Turns emoji characters in a Spannable into EmojiconSpan image spans. Lookup tables are filled
 * once in the static initializer: one keyed by code point, one keyed by whole strings, and a
 * public table keyed by single chars. addEmojis walks a range of the text and tries, at each
 * position, the char table for private-use chars, then the code-point table, and then digit keycap
 * sequences through getKeyCapEmoji, before attaching a span over the matched chars. The tables are
 * static and shared, so any entry added at run time affects every caller.
 */
package com.iflytek.eclass.emoji;

import android.content.Context;
import android.text.Spannable;
import android.util.SparseIntArray;

import com.iflytek.cyhl.zhxy.R;

import java.util.HashMap;
import java.util.Map;

public class EmojiHandler {
    
    /**
     * Keyed by Unicode code point, valued by drawable id; SparseIntArray.get returns 0 for an
     * absent key, and every caller here treats 0 as meaning no emoji.
     */
    public static final SparseIntArray EMOJIS_MAP = new SparseIntArray();
    private static Map<String, Integer> sEmojisModifiedMap = new HashMap<String, Integer>();
    
    /**
     * Keyed by the whole character string rather than a code point; only getEmojiResource(Context,
     * String) reads it, and addEmojis never consults it.
     */
    private static Map<String, Integer> sEmojiMap = new HashMap<String, Integer>();
    
    static {
    	// Runs once when the class loads, before any method can read the tables; putting an
    	// existing key again overwrites it, so repeated keys such as 0x1F44F simply store the same
    	// drawable again.
    	sEmojiMap.put("1⃣", R.drawable.emoji_0031); 
    	
		sEmojiMap.put("2⃣",R.drawable.emoji_0032);
				
		sEmojiMap.put( "3⃣",R.drawable.emoji_0033);
				
		sEmojiMap.put( "4⃣",R.drawable.emoji_0034);
				
		sEmojiMap.put( "5⃣",R.drawable.emoji_0035);
				
		sEmojiMap.put( "6⃣", R.drawable.emoji_0036);
				
		sEmojiMap.put("7⃣",R.drawable.emoji_0037);
				
		sEmojiMap.put( "8⃣",R.drawable.emoji_0038);
				
		sEmojiMap.put( "9⃣",R.drawable.emoji_0039);
    	
        // Keys above 0xFFFF are supplementary code points that take two chars, a surrogate pair,
        // in a Java string, which is why addEmojis looks entries up by code point rather than by
        // char.
        EMOJIS_MAP.put(0x2714, R.drawable.emoji_2714);
        EMOJIS_MAP.put(0x1F51F, R.drawable.emoji_1f51f);
        EMOJIS_MAP.put(0x2611, R.drawable.emoji_2611);
        EMOJIS_MAP.put(0x1F518, R.drawable.emoji_1f518);
        EMOJIS_MAP.put(0x274C, R.drawable.emoji_274c);      
        EMOJIS_MAP.put(0x2B55, R.drawable.emoji_2b55);
        EMOJIS_MAP.put(0x2757, R.drawable.emoji_2757);
        EMOJIS_MAP.put(0x2753, R.drawable.emoji_2753);
        
        EMOJIS_MAP.put(0x1F44D, R.drawable.emoji_1f44d);
        EMOJIS_MAP.put(0x1F44E, R.drawable.emoji_1f44e);
        EMOJIS_MAP.put(0x1F44C, R.drawable.emoji_1f44c);
        EMOJIS_MAP.put(0x1F44A, R.drawable.emoji_1f44a);
        EMOJIS_MAP.put(0x270A, R.drawable.emoji_270a);
        EMOJIS_MAP.put(0x270C, R.drawable.emoji_270c);
        
        EMOJIS_MAP.put(0x1F44B, R.drawable.emoji_1f44b);
        EMOJIS_MAP.put(0x270B, R.drawable.emoji_270b);      
        EMOJIS_MAP.put(0x1F450, R.drawable.emoji_1f450);
        EMOJIS_MAP.put(0x1F446, R.drawable.emoji_1f446);
        EMOJIS_MAP.put(0x1F447, R.drawable.emoji_1f447);
        EMOJIS_MAP.put(0x1F448, R.drawable.emoji_1f448);
        EMOJIS_MAP.put(0x1F449, R.drawable.emoji_1f449);
        EMOJIS_MAP.put(0x1F64C, R.drawable.emoji_1f64c);
        EMOJIS_MAP.put(0x1F64F, R.drawable.emoji_1f64f);
        EMOJIS_MAP.put(0x261D, R.drawable.emoji_261d);       
        EMOJIS_MAP.put(0x1F44F, R.drawable.emoji_1f44f);
        EMOJIS_MAP.put(0x1F4AA, R.drawable.emoji_1f4aa);
        // These private-use values map to the same digit drawables as the keycap sequences, so
        // both forms show the same image; because they sit in this table, they are still found by
        // the code-point lookup when sSoftbanksMap has no entry for them.
        EMOJIS_MAP.put(0xE21C, R.drawable.emoji_0031);    //  1
        EMOJIS_MAP.put(0xE21D, R.drawable.emoji_0032);    //  2
        EMOJIS_MAP.put(0xE21E, R.drawable.emoji_0033);    //  3
        EMOJIS_MAP.put(0xE21F, R.drawable.emoji_0034);    //  4
        EMOJIS_MAP.put(0xE220, R.drawable.emoji_0035);    //  5
        EMOJIS_MAP.put(0xE221, R.drawable.emoji_0036);    //  6
        EMOJIS_MAP.put(0xE222, R.drawable.emoji_0037);    //  7
        EMOJIS_MAP.put(0xE223, R.drawable.emoji_0038);    //  8
        EMOJIS_MAP.put(0xE224, R.drawable.emoji_0039);    //  9
        EMOJIS_MAP.put(0xE225, R.drawable.emoji_0030);    //  0
        EMOJIS_MAP.put(0x1F49C, R.drawable.emoji_1f49c);    //  紫色心
        EMOJIS_MAP.put(0x1F49B, R.drawable.emoji_1f49b);    //  黄色心
        EMOJIS_MAP.put(0x1F49A, R.drawable.emoji_1f49a);    //  绿色心
        EMOJIS_MAP.put(0x2764, R.drawable.emoji_2764);    //  红色心
        EMOJIS_MAP.put(0x1F499, R.drawable.emoji_1f499);    //  蓝色心
        EMOJIS_MAP.put(0x1F4CD, R.drawable.emoji_1f4cd);    //  地址
        EMOJIS_MAP.put(0x1F4AF, R.drawable.emoji_1f4af);    //  100
        EMOJIS_MAP.put(0x1F47F, R.drawable.emoji_1f47f);    //  魔鬼
        EMOJIS_MAP.put(0x1F475, R.drawable.emoji_1f475);    //  老太婆
        EMOJIS_MAP.put(0x1F474, R.drawable.emoji_1f474);    //  老爷爷
        EMOJIS_MAP.put(0x1F469, R.drawable.emoji_1f469);    //  女人
        EMOJIS_MAP.put(0x1F468, R.drawable.emoji_1f468);    //  男人
        EMOJIS_MAP.put(0x1F467, R.drawable.emoji_1f467);    //  女孩
        EMOJIS_MAP.put(0x1F466, R.drawable.emoji_1f466);    //  男孩
        EMOJIS_MAP.put(0x1F46A, R.drawable.emoji_1f46a);    //  家庭
        EMOJIS_MAP.put(0x1F44F, R.drawable.emoji_1f44f);    //  鼓掌
        EMOJIS_MAP.put(0x1F44B, R.drawable.emoji_1f44b);    //  挥手
        EMOJIS_MAP.put(0x1F44A, R.drawable.emoji_1f44a);    //  拳头
        EMOJIS_MAP.put(0x1F449, R.drawable.emoji_1f449);    //  右手
        EMOJIS_MAP.put(0x1F448, R.drawable.emoji_1f448);    //  左手
        EMOJIS_MAP.put(0x1F447, R.drawable.emoji_1f447);    //  下
        EMOJIS_MAP.put(0x1F446, R.drawable.emoji_1f446);    //  上
        EMOJIS_MAP.put(0x1F43B, R.drawable.emoji_1f43b);    //  熊
        EMOJIS_MAP.put(0x1F3CA, R.drawable.emoji_1f3ca);    //  游泳
        EMOJIS_MAP.put(0x1F3C3, R.drawable.emoji_1f3c3);    //  跑步
        EMOJIS_MAP.put(0x1F3AF, R.drawable.emoji_1f3af);    //  飞镖
        EMOJIS_MAP.put(0x1F3A4, R.drawable.emoji_1f3a4);    //  麦克风
        EMOJIS_MAP.put(0x1F393, R.drawable.emoji_1f393);    //  学士帽
        EMOJIS_MAP.put(0x1F389, R.drawable.emoji_1f389);    //  庆祝
        EMOJIS_MAP.put(0x1F384, R.drawable.emoji_1f384);    //  圣诞树
        EMOJIS_MAP.put(0x1F385, R.drawable.emoji_1f385);    //  圣诞老人
        EMOJIS_MAP.put(0x1F383, R.drawable.emoji_1f383);    //  南瓜灯
        EMOJIS_MAP.put(0x1F382, R.drawable.emoji_1f382);    //  生日
        EMOJIS_MAP.put(0x1F381, R.drawable.emoji_1f381);    //  礼物
        EMOJIS_MAP.put(0x1F340, R.drawable.emoji_1f340);    //  四叶草
        EMOJIS_MAP.put(0x1F33A, R.drawable.emoji_1f33a);    //  花
        EMOJIS_MAP.put(0x1F319, R.drawable.emoji_1f319);    //  月亮
        EMOJIS_MAP.put(0x1F6BE, R.drawable.emoji_1f6be);    //  厕所
        EMOJIS_MAP.put(0x1F6B2, R.drawable.emoji_1f6b2);    //  自行车
        EMOJIS_MAP.put(0x1F684, R.drawable.emoji_1f684);    //  火车
        EMOJIS_MAP.put(0x1F683, R.drawable.emoji_1f683);    //  车厢
        EMOJIS_MAP.put(0x1F64F, R.drawable.emoji_1f64f);    //  感谢
        EMOJIS_MAP.put(0x1F64B, R.drawable.emoji_1f64b);    //  举手
        EMOJIS_MAP.put(0x1F64C, R.drawable.emoji_1f64c);    //  举双手
        EMOJIS_MAP.put(0x1F637, R.drawable.emoji_1f637);    //  口罩
        EMOJIS_MAP.put(0x1F632, R.drawable.emoji_1f632);    //  吃惊
        EMOJIS_MAP.put(0x1F631, R.drawable.emoji_1f631);    //  恐怖
        EMOJIS_MAP.put(0x1F630, R.drawable.emoji_1f630);    //  紧张
        EMOJIS_MAP.put(0x1F62D, R.drawable.emoji_1f62d);    //  大哭
        EMOJIS_MAP.put(0x1F62A, R.drawable.emoji_1f62a);    //  困
        EMOJIS_MAP.put(0x1F629, R.drawable.emoji_1f629);    //  疲倦
        EMOJIS_MAP.put(0x1F628, R.drawable.emoji_1f628);    //  害怕
        EMOJIS_MAP.put(0x1F624, R.drawable.emoji_1f624);    //  有气
        EMOJIS_MAP.put(0x1F622, R.drawable.emoji_1f622);    //  难过
        EMOJIS_MAP.put(0x1F621, R.drawable.emoji_1f621);    //  生气
        EMOJIS_MAP.put(0x1F620, R.drawable.emoji_1f620);    //  不高兴
        EMOJIS_MAP.put(0x1F61E, R.drawable.emoji_1f61e);    //  沮丧
        EMOJIS_MAP.put(0x1F61D, R.drawable.emoji_1f61d);    //  露舌头
        EMOJIS_MAP.put(0x1F61C, R.drawable.emoji_1f61c);    //  取笑
        EMOJIS_MAP.put(0x1F613, R.drawable.emoji_1f613);    //  低落
        EMOJIS_MAP.put(0x1F612, R.drawable.emoji_1f612);    //  不高兴
        EMOJIS_MAP.put(0x1F60F, R.drawable.emoji_1f60f);    //  坏笑
        EMOJIS_MAP.put(0x1F60D, R.drawable.emoji_1f60d);    //  花心
        EMOJIS_MAP.put(0x1F60C, R.drawable.emoji_1f60c);    //  满意
        EMOJIS_MAP.put(0x1F60B, R.drawable.emoji_1f60b);    //  美味
        EMOJIS_MAP.put(0x1F60A, R.drawable.emoji_1f60a);    //  微笑
        EMOJIS_MAP.put(0x1F609, R.drawable.emoji_1f609);    //  眨眼
        EMOJIS_MAP.put(0x1F606, R.drawable.emoji_1f606);    //  大笑
        EMOJIS_MAP.put(0x1F605, R.drawable.emoji_1f605);    //  汗
        EMOJIS_MAP.put(0x1F604, R.drawable.emoji_1f604);    //  大笑
        EMOJIS_MAP.put(0x1F603, R.drawable.emoji_1f603);    //  笑
        EMOJIS_MAP.put(0x1F602, R.drawable.emoji_1f602);    //  喜极而泣
        EMOJIS_MAP.put(0x1F601, R.drawable.emoji_1f601);    //  笑
        EMOJIS_MAP.put(0x1F40E, R.drawable.emoji_1f40e);    //  马
        EMOJIS_MAP.put(0x1F43C, R.drawable.emoji_1f43c);    //  熊猫
        EMOJIS_MAP.put(0x1F40F, R.drawable.emoji_1f40f);    //  羊
        EMOJIS_MAP.put(0x1F41D, R.drawable.emoji_1f41d);    //  蜜蜂
        EMOJIS_MAP.put(0x1F42E, R.drawable.emoji_1f42e);    //  牛
        EMOJIS_MAP.put(0x1F42F, R.drawable.emoji_1f42f);    //  老虎
        EMOJIS_MAP.put(0x1F43A, R.drawable.emoji_1f43a);    //  狼
        EMOJIS_MAP.put(0x1F405, R.drawable.emoji_1f405);    //  老虎
        EMOJIS_MAP.put(0x1F420, R.drawable.emoji_1f420);    //  鱼
        EMOJIS_MAP.put(0x1F600, R.drawable.emoji_1f600);    //  开心
        EMOJIS_MAP.put(0x1F635, R.drawable.emoji_1f635);    //  晕倒
        EMOJIS_MAP.put(0x1F41B, R.drawable.emoji_1f41b);    //  毛毛虫
        EMOJIS_MAP.put(0x1F42D, R.drawable.emoji_1f42d);    //  老鼠
        EMOJIS_MAP.put(0x1F61F, R.drawable.emoji_1f61f);    //  担心
        EMOJIS_MAP.put(0x1F433, R.drawable.emoji_1f433);    //  鲸
        EMOJIS_MAP.put(0x1F41E, R.drawable.emoji_1f41e);    //  瓢虫
        EMOJIS_MAP.put(0x1F422, R.drawable.emoji_1f422);    //  海龟
        EMOJIS_MAP.put(0x1F434, R.drawable.emoji_1f434);    //  马
        EMOJIS_MAP.put(0x1F634, R.drawable.emoji_1f634);    //  睡觉
        EMOJIS_MAP.put(0x1F435, R.drawable.emoji_1f435);    //  猴
        EMOJIS_MAP.put(0x1F41F, R.drawable.emoji_1f41f);    //  鱼
        EMOJIS_MAP.put(0x1F409, R.drawable.emoji_1f409);    //  龙
        EMOJIS_MAP.put(0x1F419, R.drawable.emoji_1f419);    //  章鱼   
        EMOJIS_MAP.put(0x1F437, R.drawable.emoji_1f437);    //  猪头
        EMOJIS_MAP.put(0x1F3AE, R.drawable.emoji_1f3ae);    //  游戏机
        EMOJIS_MAP.put(0x1F3C0, R.drawable.emoji_1f3c0);    //  篮球
        EMOJIS_MAP.put(0x1F3C6, R.drawable.emoji_1f3c6);    //  奖杯
        EMOJIS_MAP.put(0x1F3E0, R.drawable.emoji_1f3e0);    //  房子
        EMOJIS_MAP.put(0x1F4A3, R.drawable.emoji_1f4a3);    //  炸弹
        EMOJIS_MAP.put(0x1F4A6, R.drawable.emoji_1f4a6);    //  水滴
        EMOJIS_MAP.put(0x1F4AA, R.drawable.emoji_1f4aa);    //  肌肉
  		EMOJIS_MAP.put(0x1F4DE, R.drawable.emoji_1f4de);   // 电话
      	EMOJIS_MAP.put(0x1F4E2, R.drawable.emoji_1f4e2);    // 喇叭
    	EMOJIS_MAP.put(0x1F4F1, R.drawable.emoji_1f4f1);   // 手机
    	EMOJIS_MAP.put(0x1F44D,R.drawable.emoji_1f44d);   //大拇指
    	EMOJIS_MAP.put(0x1F44E,R.drawable.emoji_1f44e);   // 大拇指向下
    	EMOJIS_MAP.put(0x1F46E, R.drawable.emoji_1f46e); //警察
    	EMOJIS_MAP.put(0x1F55A, R.drawable.emoji_1f55a); //11点
    	EMOJIS_MAP.put(0x1F339, R.drawable.emoji_1f339);  //玫瑰
    	EMOJIS_MAP.put(0x1F386, R.drawable.emoji_1f386);  //烟花
    	EMOJIS_MAP.put(0x1F440,R.drawable.emoji_1f440);  //眼睛
    	EMOJIS_MAP.put(0x1F450,R.drawable.emoji_1f450);  //左右手
    	EMOJIS_MAP.put(0x1F525,R.drawable.emoji_1f525);  //熊熊燃烧
    }    
    
    /**
     * Returns 0 for any code point not in EMOJIS_MAP, and addEmojis relies on that to mean no
     * icon.
     */
    public static int getEmojiResource(Context context, int codePoint) {
    	return EMOJIS_MAP.get(codePoint);
    }
    
    /**
     * The key must be present, because HashMap.get returns null for a missing key and unboxing
     * that null to int throws NullPointerException.
     */
    public static int getEmojiResource(Context context, String chars) {
		return sEmojiMap.get(chars);     
	    
	    } 
    
    /**
     * An index of 0 and a negative length make the full overload process the whole text.
     */
    public static void addEmojis(Context context, Spannable text, int emojiSize, int textSize) {
        addEmojis(context, text, emojiSize, textSize, 0, -1);
    }
    
    /**
     * Keyed by char value and consulted first by addEmojis for chars in the private-use range; an
     * unmapped char yields 0, and the scan then falls back to the code-point table.
     */
    public static final SparseIntArray sSoftbanksMap = new SparseIntArray();
    // SoftBank emoji live in the private use range U+E000-U+EFFF
    private static boolean isSoftBankEmoji(char c) {
        // Shifting out the low 12 bits leaves the top hex digit: 0xE21C >> 12 is 0xE, so it
        // matches, while 0x2714 >> 12 is 0x2, so it does not.
        return (c >> 12) == 0xe;
    }
    private static int getSoftbankEmojiResource(char c) {
        return sSoftbanksMap.get(c);
    }
    
    /**
     * The end of the scan is index + length, unless length is negative or reaches past the text,
     * in which case it is the text length; for example, with text length 10 and index 2, a length
     * of 3 gives end 5, while a length of -1 or 8 gives end 10.
     */
    public static void addEmojis(Context context, Spannable text, int emojiSize, int textSize, int index, int length) {
        int textLength = text.length();

        int textLengthToProcessMax = textLength - index;
        int textLengthToProcess = (length < 0 || length >= textLengthToProcessMax) ? textLength
                : (length + index);

        // remove spans throughout all text
        EmojiconSpan[] oldSpans = text.getSpans(0, textLength, EmojiconSpan.class);
        // Every EmojiconSpan in the whole text is removed, not just those in the scanned range, so
        // rescanning edited text does not stack spans; a partial scan leaves the text outside its
        // range without emoji spans.
        for (int i = 0; i < oldSpans.length; i++) {
            text.removeSpan(oldSpans[i]);
        }
        // On every path skip ends up at least 1, either from the private-use hit or from
        // Character.charCount, so the loop always advances.
        int skip;
        for (int i = index; i < textLengthToProcess; i += skip) {
            skip = 0;
            int icon = 0;

            char c = text.charAt(i);
            
            
            // A hit sets skip to 1 and leaves icon nonzero, which bypasses the code-point and
            // keycap handling below for this position.
            if (isSoftBankEmoji(c)) {
                icon = getSoftbankEmojiResource(c);
                if(icon!=0){
                skip=1;
                }
            }
            
            if (icon == 0) {
            
            // codePointAt joins a surrogate pair into one value and charCount then returns 2, so
            // 0x1F600 consumes two chars, while a BMP char such as 0x2714 consumes one.
            int unicode = Character.codePointAt(text, i);
            skip = Character.charCount(unicode);

            // Values at or below 0xFF, including the ASCII digits, skip the table, so a digit can
            // only become an icon through the keycap check below.
            if (unicode >0xff) {
                icon = getEmojiResource(context, unicode);
            } 

            // keycap sequences: digit [+ U+FE0F] + U+20E3
            if(icon==0 && i + skip < textLengthToProcess){
                int unicodeF = Character.codePointAt(text, i+skip);
                if(i + skip < textLengthToProcess){
                	int unicodeS = Character.codePointAt(text, i+skip);
                	if(unicodeS == 0xFE0F){
                		int skipS = Character.charCount(unicodeS);
                		if(i + skip + skipS < textLengthToProcess){
                			int unicodeT = Character.codePointAt(text, i + skip + skipS);
                			if(unicodeT == 0x20E3){
                				int skipT = Character.charCount(unicodeT);
                				int temp = getKeyCapEmoji(unicode);
                				// When the base is not a digit, for example '#', the extra counts
                				// are zeroed, so only the base char is consumed and the following
                				// marks are visited by later iterations.
                				if(temp==0){
            						skipS = 0;
            						skipT = 0;
            					}else{
            						icon = temp;
            					}
                				skip += skipS+skipT;
                			}
                		}
                	}else if(unicodeS ==0x20E3){
                		// This is the short form with no variation selector: the keycap mark
                		// follows the base char directly, so only its own length is added to skip.
                		int skipS = Character.charCount(unicodeS);
                		int temp = getKeyCapEmoji(unicode);
    					if(temp==0){
    						skipS = 0;
    					}else{
    						icon = temp;
    					}
    					skip += skipS;
                	}
                }
                
            }

            // The span covers i to i + skip, so the whole matched sequence is drawn as one image;
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside the span.
            if (icon > 0) {
                text.setSpan(new EmojiconSpan(context, icon, emojiSize, textSize), i, i + skip,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        }
    }
    /**
     * Maps the ASCII digits '0' to '9' to their digit drawables and returns 0 for anything else,
     * which tells the caller there is no keycap match.
     */
    private static int getKeyCapEmoji(int unicode){
    	int icon = 0;
    	switch (unicode) {
		case 0x0031:
			icon = R.drawable.emoji_0031;
			break;
		case 0x0032:
			icon = R.drawable.emoji_0032;
			break;
		case 0x0033:
			icon = R.drawable.emoji_0033;
			break;
		case 0x0034:
			icon = R.drawable.emoji_0034;
			break;
		case 0x0035:
			icon = R.drawable.emoji_0035;
			break;
		case 0x0036:
			icon = R.drawable.emoji_0036;
			break;
		case 0x0037:
			icon = R.drawable.emoji_0037;
			break;
		case 0x0038:
			icon = R.drawable.emoji_0038;
			break;
		case 0x0039:
			icon = R.drawable.emoji_0039;
			break;
		case 0x0030:
			icon = R.drawable.emoji_0030;
			break;
		default:
			break;
		}
    	return icon;
    }
}
