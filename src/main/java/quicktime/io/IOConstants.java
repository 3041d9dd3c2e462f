/*
 * Holds int constants for language codes and script codes used with QTFile, so implementing
 * classes can use them unqualified. Several names are aliases that reuse another constant's value,
 * so code reading a value back cannot tell which name was used. The two groups are separate
 * numberings that overlap: langFrench and smJapanese are both 1 but mean different things, so a
 * language value must never be passed where a script value is expected.
 */
package quicktime.io;

/**
  * <br>This interface provides language and script constants for use with the QTFile class.
  * @see QTFile
*/
public interface IOConstants {

	// Language code constants
	public static final int langEnglish = 0;
	public static final int langFrench = 1;
	public static final int langGerman =  2;
	public static final int langItalian = 3;
	public static final int langDutch = 4;
	public static final int langSwedish = 5;
	public static final int langSpanish =  6;
	public static final int langDanish = 7;
	public static final int langPortugese =  8;
	/**
	 * Same value 8 as langPortugese, so either spelling compares equal.
	 */
	public static final int langPortuguese = langPortugese;
	public static final int langNorwegian =  9;
	public static final int langHebrew =  10;
	public static final int langJapanese = 11;
	public static final int langArabic =  12;
	public static final int langFinnish =  13;
	public static final int langGreek =  14;
	public static final int langIcelandic =  15;
	public static final int langMaltese =  16;
	/**
	 * Shares 16 with langMaltese.
	 */
	public static final int langMalta =  langMaltese;
	public static final int langTurkish =  17;
	public static final int langCroatian =  18;
	/**
	 * Shares 18 with langCroatian.
	 */
	public static final int langYugoslavian = langCroatian;
	public static final int langTradChinese =  19;
	/**
	 * langChinese equals langTradChinese (19), not langSimpChinese (33).
	 */
	public static final int langChinese = langTradChinese;
	public static final int langUrdu =  20;
	public static final int langHindi =  21;
	public static final int langThai =  22;
	public static final int langKorean =  23;
	public static final int langLithuanian =  24;
	public static final int langPolish =  25;
	public static final int langHungarian =  26;
	public static final int langEstonian =  27;
	public static final int langLettish =  28;
	/**
	 * Shares 28 with langLettish.
	 */
	public static final int langLatvian =  langLettish;
	public static final int langLappish =  29;
	/**
	 * langLapponian, langSaamisk and langSami all resolve to 29, the value of langLappish.
	 */
	public static final int langLapponian =  langLappish;
	public static final int langSaamisk =  langLappish;
	public static final int langSami =  langLappish;
	public static final int langFaeroese =  30;
	/**
	 * Shares 30 with langFaeroese.
	 */
	public static final int langFaroese =  langFaeroese;
	public static final int langFarsi =  31;
	/**
	 * Shares 31 with langFarsi.
	 */
	public static final int langPersian =  langFarsi;
	public static final int langRussian =  32;
	public static final int langSimpChinese =  33;
	public static final int langFlemish =  34;
	public static final int langIrish =  35;
	/**
	 * Shares 35 with langIrish and is distinct from langScottishGaelic (144) and
	 * langIrishGaelicScript (146).
	 */
	public static final int langIrishGaelic =  langIrish;
	public static final int langAlbanian =  36;
	public static final int langRomanian =  37;
	public static final int langCzech =  38;
	public static final int langSlovak =  39;
	public static final int langSlovenian =  40;
	public static final int langYiddish =  41;
	public static final int langSerbian =  42;
	public static final int langMacedonian =  43;
	public static final int langBulgarian =  44;
	public static final int langUkrainian =  45;
	public static final int langByelorussian =  46;
	/**
	 * Shares 46 with langByelorussian.
	 */
	public static final int langBelorussian =  langByelorussian;
	public static final int langUzbek =  47;
	public static final int langKazakh =  48;
	public static final int langAzerbaijani =  49;
	public static final int langAzerbaijanAr =  50;
	public static final int langArmenian =  51;
	public static final int langGeorgian =  52;
	public static final int langMoldavian =  53;
	public static final int langKirghiz =  54;
	public static final int langTajiki =  55;
	public static final int langTurkmen =  56;
	public static final int langMongolian =  57;
	public static final int langMongolianCyr =  58;
	public static final int langPashto =  59;
	public static final int langKurdish =  60;
	public static final int langKashmiri =  61;
	public static final int langSindhi =  62;
	public static final int langTibetan =  63;
	public static final int langNepali =  64;
	public static final int langSanskrit =  65;
	public static final int langMarathi =  66;
	public static final int langBengali =  67;
	public static final int langAssamese =  68;
	public static final int langGujarati =  69;
	public static final int langPunjabi =  70;
	public static final int langOriya =  71;
	public static final int langMalayalam =  72;
	public static final int langKannada =  73;
	public static final int langTamil =  74;
	public static final int langTelugu =  75;
	public static final int langSinhalese =  76;
	public static final int langBurmese =  77;
	public static final int langKhmer =  78;
	public static final int langLao =  79;
	public static final int langVietnamese =  80;
	public static final int langIndonesian =  81;
	public static final int langTagalog =  82;
	public static final int langMalayRoman =  83;
	public static final int langMalayArabic =  84;
	public static final int langAmharic =  85;
	public static final int langTigrinya =  86;
	public static final int langGalla =  87;
	/**
	 * Shares 87 with langGalla.
	 */
	public static final int langOromo =   langGalla;
	public static final int langSomali =  88;
	public static final int langSwahili =  89;
	public static final int langRuanda =  90;
	/**
	 * Shares 90 with langRuanda.
	 */
	public static final int langKinyarwanda =  langRuanda;
	public static final int langRundi =  91;
	public static final int langNyanja =  92;
	/**
	 * Shares 92 with langNyanja.
	 */
	public static final int langChewa =  langNyanja;
	public static final int langMalagasy =  93;
	public static final int langEsperanto =  94;
	/**
	 * Numbering jumps from 94 to 128, so no language constant takes a value from 95 to 127; range
	 * checks must allow for the gap.
	 */
	public static final int langWelsh =  128;
	public static final int langBasque =  129;
	public static final int langCatalan =  130;
	public static final int langLatin =  131;
	public static final int langQuechua =  132;
	public static final int langGuarani =  133;
	public static final int langAymara =  134;
	public static final int langTatar =  135;
	public static final int langUighur =  136;
	public static final int langDzongkha =  137;
	public static final int langJavaneseRom =  138;
	public static final int langSundaneseRom =  139;
	public static final int langGalician =  140;
	public static final int langAfricaans =  141;
	/**
	 * Shares 141 with langAfricaans.
	 */
	public static final int langAfrikaans =  langAfricaans;
	public static final int langBreton =  142;
	public static final int langInuktitut =  143;
	public static final int langScottishGaelic =  144;
	public static final int langManxGaelic =  145;
	public static final int langIrishGaelicScript =  146;
	public static final int langTongan =  147;
	public static final int langGreekPoly =  148;
	/**
	 * 32767 is the largest signed 16-bit value, far above the highest real code here (148), so it
	 * cannot be mistaken for an actual language.
	 */
	public static final int langUnspecified =  32767;

	// Script manager codes
	public static final int smRoman = 0;
	/**
	 * Script codes restart at 0 with smRoman and run to 32, independent of the language codes
	 * above.
	 */
	public static final int smJapanese =  1;
	public static final int smTradChinese =  2;
	public static final int smKorean =  3;
	public static final int smArabic =  4;
	public static final int smHebrew =  5;
	public static final int smGreek =  6;
	public static final int smCyrillic =  7;
	public static final int smRSymbol =  8;
	public static final int smDevanagari =  9;
	public static final int smGurmukhi =  10;
	public static final int smGujarati =  11;
	public static final int smOriya =  12;
	public static final int smBengali =  13;
	public static final int smTamil =  14;
	public static final int smTelugu =  15;
	public static final int smKannada =  16;
	public static final int smMalayalam =  17;
	public static final int smSinhalese =  18;
	public static final int smBurmese =  19;
	public static final int smKhmer =  20;
	public static final int smThai =  21;
	public static final int smLaotian =  22;
	public static final int smGeorgian =  23;
	public static final int smArmenian =  24;
	public static final int smSimpChinese =  25;
	public static final int smTibetan =  26;
	public static final int smMongolian =  27;
	public static final int smGeez =  28;
	/**
	 * Written as the literal 28 rather than a reference, but equals smGeez all the same.
	 */
	public static final int smEthiopic =  28;
	public static final int smEastEurRoman =  29;
	/**
	 * Shares 29 with smEastEurRoman.
	 */
	public static final int smCentralEuroRoman =  smEastEurRoman;
	public static final int smVietnamese =  30;
	public static final int smExtArabic =  31;
	public static final int smUninterp =  32;
	/**
	 * Shares 32 with smUninterp, the highest script code.
	 */
	public static final int smKlingon =  32;


	/**
	 * These selectors are negative so they can never collide with a real script code in the range
	 * 0 to 32.
	 */
	public static final int smAllScripts =  -3;     	// all available scripts.
	public static final int smCurrentScript =  -2;   	// the current script.
	public static final int smSystemScript =  -1;   	// the system script.
}
