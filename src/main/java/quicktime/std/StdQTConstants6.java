package quicktime.std;

/**
 * Constants only, like StdQTConstants5. Several ranges here continue numbering started there.
 */
public interface StdQTConstants6 {

    public final static int kQTRestrictionClassEdit         =        	 0x65646974;  //   'edit'
    /**
     * The edit restriction bits are split across two groups: Copy 0x01, Cut 0x02, Paste 0x04,
     * Clear 0x08, Modify 0x10, Extract 0x20. All six are distinct, so together they make 0x3F.
     */
    public final static int kQTRestrictionEditDontExtract   =        	   0x20;      //  extract command is disabled
    public final static int kQTRestrictionEditDontModify    =        	   0x10;     //   modifying is disabled
    public final static int kQTRestrictionEditDontClear     =        	   8;        //   clear command is disabled
    public final static int kQTRestrictionEditDontPaste     =        	   4;        //   paste command is disabled

    public final static int kQTCopyUserDataMerge =                      1835364967;  //    merge user data
    public final static int kQTCopyUserDataReplace =                    0x72706c63;  //    'rplc'    replace user data

    /**
     * Save restriction bits reuse the numbers 1 to 8 of the edit bits. A bit's meaning therefore
     * depends on whether it is read under the 'save' or the 'edit' class.
     */
    public final static int  kQTRestrictionSaveDontExtract   =           0x08;  //   save dialog box doesn't allow saving of individual tracks (extraction)
    public final static int  kQTRestrictionClassSave         =           0x73617665;   //   'save'
    public final static int  kQTRestrictionSaveDontAddMovieResource =    0x01;  //   saved movies can't have a movie resource added
    public final static int  kQTRestrictionSaveDontFlatten   =           0x02;  //   flattening is disabled
    public final static int  kQTRestrictionSaveDontExport    =           0x04;  //    export is disabled
    public final static int  kQTRestrictionEditDontCut     =             0x02;  //   cut command is disabled for this movie
    public final static int  kQTRestrictionEditDontCopy    =             0x01;  //    copy command is disabled for this movie

    public final static int  kMPEG4VisualCodecType            =           1836070006; // MPEG-4 visual codec
    public final static int  kSorenson3CodecType              =           1398165811;
    /**
     * Same value as kCharacteristicHasSkinData.
     */
    public final static int  skinMediaType                    =           0x736b696e; //'skin' is skin media handler

    public final static int  kFlashTrackPropertyAcceptAllClicks =         0x636c696b; // 'clik'
    public final static int  kCharacteristicHasSkinData       =           0x736b696e;  // 'skin' is media handler has embedded skin data.
    public final static int  kCharacteristicHasNoDuration     =           0x6e6f7469;  // 'noti' is track or media has no inherent duration.


/* movie operands */

public final static int kOperandMovieChapterCount =           1038;
/**
 * Chapter operands continue the movie operand range: 1038 to 1042 is 0x040E to 0x0412. They are
 * not listed in numeric order.
 */
public final static int kOperandMovieChapterIndex =           1039;
public final static int kOperandMovieChapterIndexByName =     1042;
public final static int kOperandMovieChapterName =            1040;
public final static int kOperandMovieChapterNameByIndex =     1041;


/* QTVR and sprite operands */

public final static int kOperandQTVRViewStateCount =           4103;
/**
 * 4103 and 4104 (0x1007, 0x1008) follow the QTVR operands 0x1005 and 0x1006.
 */
public final static int  kOperandQTVRViewState             =           4104;
public final static int  kOperandSpriteCanBeHitTested      =          3105;
public final static int  kOperandSpriteTrackAllSpritesHitTestingMode =      3106;


/* direct sprite actions */
public final static int  kActionSpriteSetCanBeHitTested    =          3094;



/* actions */

public final static int  kActionMovieGotoNextChapter       =           1039;
/**
 * Chapter actions run 1039 to 1043. 1039 to 1042 are also chapter operand numbers.
 */
public final static int  kActionMovieGotoPreviousChapter   =           1040;
public final static int  kActionMovieGotoFirstChapter      =           1041;
public final static int  kActionMovieGotoLastChapter       =           1042;
public final static int  kActionMovieGotoChapterByIndex    =           1043;
public final static int  kActionSetRandomSeed              =           6164;
/**
 * 0x1C0D is 7181, just below NewImage (7182) and DisposeImage (7183).
 */
public final static int kActionSpriteTrackSetAllSpritesHitTestingMode = 0x00001C0D;
public final static int  kActionSpriteTrackNewImage        =          7182;
public final static int  kActionSpriteTrackDisposeImage    =          7183;
public final static int  kActionQTVRSetViewState           =          4109;

/**
 * Each marker equals the highest action of its group defined above: 1043, 3094, 7183, 4109 and
 * 6164. A new action past one of these must update its marker.
 */
public final static int  kLastMovieAction5_1               =          1043;
public final static int kLastSpriteAction5_1               =          3094;
public final static int kLastSpriteTrackAction5_1          =          7183;
public final static int kLastQTVRAction5_1                 =          4109;
public final static int kLastSystemAction5_1               =          6164;


}
