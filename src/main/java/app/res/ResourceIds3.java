/*
 * Defines 373 int constants and nothing else: no methods, no mutable state and no order of use.
 * Each field is a static final int set from a literal, so javac treats it as a compile-time
 * constant and copies its value into each class that refers to it by name; a changed value reaches
 * those callers only once they are recompiled. Names pair a letter, uppercase or under the
 * resIdLower prefix, with an optional digit suffix. Sorted by value, the constants fall into one
 * band per suffix and case, and each lowercase band lies just below the uppercase band of the same
 * suffix where one exists.
 */
package app.res;

/**
 * Because the class is final it cannot be subclassed, but with no constructor declared Java still
 * supplies a public no-argument one; an instance would hold no state, so the fields are read
 * statically, as ResourceIds3.resIdA.
 */
public final class ResourceIds3 {
    /**
     * Opens the uppercase section of 26 groups of seven: a bare letter, then suffixes 0 through 5.
     * Bare-letter values rise from 2131820752 here to 2131820870 at resIdZ. Every value in the
     * class is distinct, so any subset can serve as case labels in one switch without a
     * duplicate-label compile error.
     */
    public static final int resIdA = 2131820752;
    /**
     * Uppercase suffix-0 values run from 2131820898 here to 2131820925 at resIdZ0, starting one
     * above resIdLowerZ0 at 2131820897. Each uppercase suffix band lies wholly above the previous
     * one, so values inside every uppercase group rise with the suffix.
     */
    public static final int resIdA0 = 2131820898;
    /**
     * Uppercase suffix-1 band: 2131820955 here through 2131820981 at resIdZ1.
     */
    public static final int resIdA1 = 2131820955;
    /**
     * Uppercase suffix-2 band: 2131821008 here through 2131821283 at resIdZ2.
     */
    public static final int resIdA2 = 2131821008;
    /**
     * Uppercase suffix-3 band spans 2131821402 to 2131821588 at resIdZ3, starting 26 above the
     * lowercase suffix-3 band, which ends at resIdLowerZ3 = 2131821376.
     */
    public static final int resIdA3 = 2131821402;
    /**
     * Uppercase suffix-4 band runs 2131821632 to 2131821674, beginning one above resIdLowerZ4 =
     * 2131821631.
     */
    public static final int resIdA4 = 2131821632;
    /**
     * Uppercase suffix-5 band is the widest uppercase one: 2131821716 here to 2131822265 at
     * resIdZ5, a spread of 549.
     */
    public static final int resIdA5 = 2131821716;
    /**
     * Group B shows the rise with suffix: 2131820771, 2131820899, 2131820956, 2131821009,
     * 2131821416, 2131821634, 2131821719.
     */
    public static final int resIdB = 2131820771;
    public static final int resIdB0 = 2131820899;
    public static final int resIdB1 = 2131820956;
    public static final int resIdB2 = 2131821009;
    public static final int resIdB3 = 2131821416;
    public static final int resIdB4 = 2131821634;
    public static final int resIdB5 = 2131821719;
    /**
     * resIdC5 minus resIdC is 2131821720 - 2131820772 = 948; no difference between two constants
     * in this class exceeds 2131822330 - 2131820571 = 1759, so subtracting them cannot overflow
     * int.
     */
    public static final int resIdC = 2131820772;
    public static final int resIdC0 = 2131820900;
    public static final int resIdC1 = 2131820957;
    public static final int resIdC2 = 2131821010;
    public static final int resIdC3 = 2131821417;
    public static final int resIdC4 = 2131821635;
    public static final int resIdC5 = 2131821720;
    /**
     * resIdD ends a run of three consecutive bare values starting at resIdB, 2131820771 to
     * 2131820773; resIdE then steps 14 to 2131820787.
     */
    public static final int resIdD = 2131820773;
    public static final int resIdD0 = 2131820901;
    public static final int resIdD1 = 2131820958;
    public static final int resIdD2 = 2131821011;
    public static final int resIdD3 = 2131821438;
    public static final int resIdD4 = 2131821636;
    public static final int resIdD5 = 2131821721;
    public static final int resIdE = 2131820787;
    public static final int resIdE0 = 2131820902;
    public static final int resIdE1 = 2131820959;
    public static final int resIdE2 = 2131821012;
    public static final int resIdE3 = 2131821444;
    public static final int resIdE4 = 2131821637;
    public static final int resIdE5 = 2131821722;
    public static final int resIdF = 2131820794;
    /**
     * Bands have holes, so one constant cannot be reached by adding a letter offset to another:
     * resIdA0 + 5 gives 2131820903, which no field holds, while resIdF0 sits at resIdA0 + 6.
     */
    public static final int resIdF0 = 2131820904;
    public static final int resIdF1 = 2131820960;
    /**
     * The same happens for suffix 2: resIdA2 + 5 = 2131821013 matches no field, and resIdF2 is
     * 2131821014.
     */
    public static final int resIdF2 = 2131821014;
    public static final int resIdF3 = 2131821445;
    public static final int resIdF4 = 2131821638;
    public static final int resIdF5 = 2131821733;
    /**
     * resIdG at 2131820828 is 34 above resIdF, the largest step among the bare uppercase values.
     */
    public static final int resIdG = 2131820828;
    public static final int resIdG0 = 2131820905;
    public static final int resIdG1 = 2131820961;
    public static final int resIdG2 = 2131821015;
    public static final int resIdG3 = 2131821454;
    public static final int resIdG4 = 2131821640;
    public static final int resIdG5 = 2131821765;
    public static final int resIdH = 2131820833;
    public static final int resIdH0 = 2131820906;
    public static final int resIdH1 = 2131820962;
    public static final int resIdH2 = 2131821016;
    public static final int resIdH3 = 2131821460;
    public static final int resIdH4 = 2131821643;
    public static final int resIdH5 = 2131821774;
    public static final int resIdI = 2131820834;
    public static final int resIdI0 = 2131820907;
    public static final int resIdI1 = 2131820963;
    public static final int resIdI2 = 2131821017;
    public static final int resIdI3 = 2131821471;
    public static final int resIdI4 = 2131821645;
    /**
     * resIdI5 steps 139 past resIdH5, from 2131821774 to 2131821913.
     */
    public static final int resIdI5 = 2131821913;
    public static final int resIdJ = 2131820850;
    public static final int resIdJ0 = 2131820908;
    public static final int resIdJ1 = 2131820964;
    public static final int resIdJ2 = 2131821018;
    public static final int resIdJ3 = 2131821517;
    public static final int resIdJ4 = 2131821646;
    public static final int resIdJ5 = 2131821920;
    public static final int resIdK = 2131820851;
    public static final int resIdK0 = 2131820910;
    public static final int resIdK1 = 2131820965;
    public static final int resIdK2 = 2131821019;
    public static final int resIdK3 = 2131821527;
    public static final int resIdK4 = 2131821647;
    public static final int resIdK5 = 2131821942;
    public static final int resIdL = 2131820852;
    public static final int resIdL0 = 2131820911;
    public static final int resIdL1 = 2131820966;
    public static final int resIdL2 = 2131821020;
    public static final int resIdL3 = 2131821528;
    public static final int resIdL4 = 2131821648;
    /**
     * resIdL5 = 2131822185 is the largest step in the uppercase suffix-5 band, 243 above resIdK5
     * at 2131821942.
     */
    public static final int resIdL5 = 2131822185;
    public static final int resIdM = 2131820855;
    public static final int resIdM0 = 2131820912;
    public static final int resIdM1 = 2131820967;
    public static final int resIdM2 = 2131821021;
    public static final int resIdM3 = 2131821534;
    public static final int resIdM4 = 2131821651;
    public static final int resIdM5 = 2131822195;
    public static final int resIdN = 2131820856;
    public static final int resIdN0 = 2131820913;
    public static final int resIdN1 = 2131820968;
    public static final int resIdN2 = 2131821022;
    public static final int resIdN3 = 2131821561;
    public static final int resIdN4 = 2131821652;
    public static final int resIdN5 = 2131822197;
    /**
     * From resIdO to resIdZ the bare values are twelve consecutive integers, 2131820859 to
     * 2131820870.
     */
    public static final int resIdO = 2131820859;
    public static final int resIdO0 = 2131820914;
    public static final int resIdO1 = 2131820969;
    public static final int resIdO2 = 2131821023;
    public static final int resIdO3 = 2131821565;
    public static final int resIdO4 = 2131821655;
    public static final int resIdO5 = 2131822226;
    public static final int resIdP = 2131820860;
    public static final int resIdP0 = 2131820915;
    public static final int resIdP1 = 2131820970;
    public static final int resIdP2 = 2131821024;
    public static final int resIdP3 = 2131821567;
    public static final int resIdP4 = 2131821657;
    public static final int resIdP5 = 2131822227;
    public static final int resIdQ = 2131820861;
    public static final int resIdQ0 = 2131820916;
    public static final int resIdQ1 = 2131820971;
    public static final int resIdQ2 = 2131821025;
    public static final int resIdQ3 = 2131821568;
    public static final int resIdQ4 = 2131821659;
    public static final int resIdQ5 = 2131822229;
    public static final int resIdR = 2131820862;
    public static final int resIdR0 = 2131820917;
    public static final int resIdR1 = 2131820972;
    /**
     * resIdR2 at 2131821031 is six above resIdQ2, ending the stretch from resIdA2 where suffix-2
     * values advance by one or two.
     */
    public static final int resIdR2 = 2131821031;
    public static final int resIdR3 = 2131821570;
    public static final int resIdR4 = 2131821660;
    public static final int resIdR5 = 2131822233;
    public static final int resIdS = 2131820863;
    public static final int resIdS0 = 2131820918;
    public static final int resIdS1 = 2131820974;
    public static final int resIdS2 = 2131821034;
    public static final int resIdS3 = 2131821571;
    public static final int resIdS4 = 2131821661;
    public static final int resIdS5 = 2131822234;
    public static final int resIdT = 2131820864;
    public static final int resIdT0 = 2131820919;
    public static final int resIdT1 = 2131820975;
    public static final int resIdT2 = 2131821038;
    public static final int resIdT3 = 2131821572;
    public static final int resIdT4 = 2131821663;
    public static final int resIdT5 = 2131822236;
    public static final int resIdU = 2131820865;
    public static final int resIdU0 = 2131820920;
    public static final int resIdU1 = 2131820976;
    public static final int resIdU2 = 2131821042;
    public static final int resIdU3 = 2131821573;
    public static final int resIdU4 = 2131821665;
    public static final int resIdU5 = 2131822238;
    public static final int resIdV = 2131820866;
    public static final int resIdV0 = 2131820921;
    public static final int resIdV1 = 2131820977;
    public static final int resIdV2 = 2131821043;
    public static final int resIdV3 = 2131821575;
    public static final int resIdV4 = 2131821666;
    public static final int resIdV5 = 2131822240;
    public static final int resIdW = 2131820867;
    public static final int resIdW0 = 2131820922;
    public static final int resIdW1 = 2131820978;
    public static final int resIdW2 = 2131821045;
    public static final int resIdW3 = 2131821577;
    public static final int resIdW4 = 2131821669;
    public static final int resIdW5 = 2131822241;
    public static final int resIdX = 2131820868;
    public static final int resIdX0 = 2131820923;
    public static final int resIdX1 = 2131820979;
    /**
     * resIdX2 at 2131821255 is 210 above resIdW2, the widest step in the uppercase suffix-2 band.
     */
    public static final int resIdX2 = 2131821255;
    public static final int resIdX3 = 2131821578;
    public static final int resIdX4 = 2131821671;
    public static final int resIdX5 = 2131822262;
    public static final int resIdY = 2131820869;
    public static final int resIdY0 = 2131820924;
    public static final int resIdY1 = 2131820980;
    public static final int resIdY2 = 2131821282;
    public static final int resIdY3 = 2131821579;
    public static final int resIdY4 = 2131821673;
    public static final int resIdY5 = 2131822264;
    public static final int resIdZ = 2131820870;
    public static final int resIdZ0 = 2131820925;
    public static final int resIdZ1 = 2131820981;
    public static final int resIdZ2 = 2131821283;
    public static final int resIdZ3 = 2131821588;
    public static final int resIdZ4 = 2131821674;
    /**
     * resIdZ5 = 2131822265 is the largest uppercase value; only the lowercase suffix-6 band lies
     * above it.
     */
    public static final int resIdZ5 = 2131822265;

    /**
     * Opens the lowercase section of 26 groups: resIdLowerA through resIdLowerI carry suffixes 0
     * to 6, eight constants each, while resIdLowerJ through resIdLowerZ stop at 5, seven each, 191
     * in all. Bare lowercase values, 2131820571 here up to 2131820727, are the smallest in the
     * class.
     */
    public static final int resIdLowerA = 2131820571;
    /**
     * Lowercase suffix-0 band: 2131820871 here to 2131820897, starting one above resIdZ, so it
     * sits between the bare uppercase values and the uppercase suffix-0 band.
     */
    public static final int resIdLowerA0 = 2131820871;
    /**
     * Lowercase suffix-1 band: 2131820926 here, one above resIdZ0, to 2131820953 at resIdLowerZ1.
     */
    public static final int resIdLowerA1 = 2131820926;
    /**
     * Lowercase suffix-2 band: 2131820982 here, one above resIdZ1, through 2131821007, 26
     * consecutive integers with no holes.
     */
    public static final int resIdLowerA2 = 2131820982;
    /**
     * Lowercase suffix-3 band starts at 2131821284, one above resIdZ2.
     */
    public static final int resIdLowerA3 = 2131821284;
    /**
     * Lowercase suffix-4 band: 2131821589 here, one above resIdZ3, to 2131821631.
     */
    public static final int resIdLowerA4 = 2131821589;
    /**
     * Lowercase suffix-5 band: 2131821675 here, one above resIdZ4, to 2131821715.
     */
    public static final int resIdLowerA5 = 2131821675;
    /**
     * Suffix 6 appears only in lowercase groups A to I, values 2131822273 here to 2131822330; that
     * top value sits 15661317 below Integer.MAX_VALUE, 2147483647, so adding any larger offset to
     * it overflows int and wraps negative.
     */
    public static final int resIdLowerA6 = 2131822273;
    /**
     * Group LowerB also rises with each suffix: 2131820574, 2131820872, 2131820927, 2131820983,
     * 2131821285, 2131821590, 2131821677, 2131822274.
     */
    public static final int resIdLowerB = 2131820574;
    public static final int resIdLowerB0 = 2131820872;
    public static final int resIdLowerB1 = 2131820927;
    public static final int resIdLowerB2 = 2131820983;
    public static final int resIdLowerB3 = 2131821285;
    public static final int resIdLowerB4 = 2131821590;
    public static final int resIdLowerB5 = 2131821677;
    public static final int resIdLowerB6 = 2131822274;
    /**
     * resIdLowerC at 2131820615 is 41 above resIdLowerB, the widest step among the bare lowercase
     * values.
     */
    public static final int resIdLowerC = 2131820615;
    public static final int resIdLowerC0 = 2131820873;
    public static final int resIdLowerC1 = 2131820928;
    public static final int resIdLowerC2 = 2131820984;
    public static final int resIdLowerC3 = 2131821286;
    public static final int resIdLowerC4 = 2131821592;
    public static final int resIdLowerC5 = 2131821678;
    public static final int resIdLowerC6 = 2131822280;
    /**
     * resIdLowerD through resIdLowerG take the four consecutive bare values 2131820629 to
     * 2131820632.
     */
    public static final int resIdLowerD = 2131820629;
    public static final int resIdLowerD0 = 2131820874;
    public static final int resIdLowerD1 = 2131820929;
    public static final int resIdLowerD2 = 2131820985;
    public static final int resIdLowerD3 = 2131821287;
    public static final int resIdLowerD4 = 2131821593;
    public static final int resIdLowerD5 = 2131821679;
    public static final int resIdLowerD6 = 2131822285;
    public static final int resIdLowerE = 2131820630;
    public static final int resIdLowerE0 = 2131820875;
    public static final int resIdLowerE1 = 2131820930;
    public static final int resIdLowerE2 = 2131820986;
    public static final int resIdLowerE3 = 2131821288;
    public static final int resIdLowerE4 = 2131821594;
    public static final int resIdLowerE5 = 2131821680;
    public static final int resIdLowerE6 = 2131822286;
    public static final int resIdLowerF = 2131820631;
    public static final int resIdLowerF0 = 2131820876;
    public static final int resIdLowerF1 = 2131820931;
    public static final int resIdLowerF2 = 2131820987;
    public static final int resIdLowerF3 = 2131821289;
    public static final int resIdLowerF4 = 2131821595;
    public static final int resIdLowerF5 = 2131821682;
    /**
     * resIdLowerF6 is 40 above resIdLowerE6, from 2131822286 to 2131822326, the widest step in the
     * suffix-6 band.
     */
    public static final int resIdLowerF6 = 2131822326;
    public static final int resIdLowerG = 2131820632;
    public static final int resIdLowerG0 = 2131820877;
    public static final int resIdLowerG1 = 2131820932;
    public static final int resIdLowerG2 = 2131820988;
    public static final int resIdLowerG3 = 2131821290;
    public static final int resIdLowerG4 = 2131821596;
    public static final int resIdLowerG5 = 2131821685;
    public static final int resIdLowerG6 = 2131822327;
    public static final int resIdLowerH = 2131820641;
    public static final int resIdLowerH0 = 2131820878;
    public static final int resIdLowerH1 = 2131820933;
    public static final int resIdLowerH2 = 2131820989;
    public static final int resIdLowerH3 = 2131821291;
    public static final int resIdLowerH4 = 2131821597;
    public static final int resIdLowerH5 = 2131821686;
    public static final int resIdLowerH6 = 2131822329;
    public static final int resIdLowerI = 2131820642;
    public static final int resIdLowerI0 = 2131820879;
    public static final int resIdLowerI1 = 2131820934;
    public static final int resIdLowerI2 = 2131820990;
    /**
     * resIdLowerA3 to resIdLowerI3 are nine consecutive values, 2131821284 to 2131821292;
     * resIdLowerJ3 then steps 11 to 2131821303.
     */
    public static final int resIdLowerI3 = 2131821292;
    public static final int resIdLowerI4 = 2131821603;
    public static final int resIdLowerI5 = 2131821687;
    /**
     * resIdLowerI6 = 2131822330 is the largest value in the class.
     */
    public static final int resIdLowerI6 = 2131822330;
    /**
     * resIdLowerJ is the first lowercase group without a suffix-6 member, so a reflective getField
     * lookup of resIdLowerJ6 on this class throws NoSuchFieldException.
     */
    public static final int resIdLowerJ = 2131820644;
    public static final int resIdLowerJ0 = 2131820880;
    public static final int resIdLowerJ1 = 2131820935;
    public static final int resIdLowerJ2 = 2131820991;
    public static final int resIdLowerJ3 = 2131821303;
    public static final int resIdLowerJ4 = 2131821604;
    public static final int resIdLowerJ5 = 2131821688;
    public static final int resIdLowerK = 2131820647;
    public static final int resIdLowerK0 = 2131820881;
    public static final int resIdLowerK1 = 2131820936;
    public static final int resIdLowerK2 = 2131820992;
    public static final int resIdLowerK3 = 2131821306;
    public static final int resIdLowerK4 = 2131821607;
    public static final int resIdLowerK5 = 2131821689;
    public static final int resIdLowerL = 2131820651;
    public static final int resIdLowerL0 = 2131820882;
    public static final int resIdLowerL1 = 2131820937;
    public static final int resIdLowerL2 = 2131820993;
    public static final int resIdLowerL3 = 2131821308;
    public static final int resIdLowerL4 = 2131821609;
    public static final int resIdLowerL5 = 2131821690;
    /**
     * resIdLowerM steps 30 past resIdLowerL, from 2131820651 to 2131820681.
     */
    public static final int resIdLowerM = 2131820681;
    public static final int resIdLowerM0 = 2131820883;
    public static final int resIdLowerM1 = 2131820938;
    public static final int resIdLowerM2 = 2131820994;
    public static final int resIdLowerM3 = 2131821314;
    public static final int resIdLowerM4 = 2131821610;
    public static final int resIdLowerM5 = 2131821691;
    public static final int resIdLowerN = 2131820682;
    public static final int resIdLowerN0 = 2131820884;
    public static final int resIdLowerN1 = 2131820939;
    public static final int resIdLowerN2 = 2131820995;
    public static final int resIdLowerN3 = 2131821317;
    public static final int resIdLowerN4 = 2131821611;
    public static final int resIdLowerN5 = 2131821692;
    public static final int resIdLowerO = 2131820683;
    public static final int resIdLowerO0 = 2131820885;
    public static final int resIdLowerO1 = 2131820940;
    public static final int resIdLowerO2 = 2131820996;
    public static final int resIdLowerO3 = 2131821321;
    public static final int resIdLowerO4 = 2131821614;
    public static final int resIdLowerO5 = 2131821694;
    public static final int resIdLowerP = 2131820690;
    public static final int resIdLowerP0 = 2131820886;
    public static final int resIdLowerP1 = 2131820942;
    public static final int resIdLowerP2 = 2131820997;
    public static final int resIdLowerP3 = 2131821322;
    public static final int resIdLowerP4 = 2131821615;
    public static final int resIdLowerP5 = 2131821695;
    public static final int resIdLowerQ = 2131820691;
    /**
     * resIdLowerQ0 is resIdLowerA0 + 17, not + 16: the value 2131820887 between resIdLowerP0 and
     * this constant matches no field, another place where letter arithmetic misses.
     */
    public static final int resIdLowerQ0 = 2131820888;
    public static final int resIdLowerQ1 = 2131820943;
    public static final int resIdLowerQ2 = 2131820998;
    public static final int resIdLowerQ3 = 2131821323;
    public static final int resIdLowerQ4 = 2131821616;
    public static final int resIdLowerQ5 = 2131821697;
    public static final int resIdLowerR = 2131820693;
    public static final int resIdLowerR0 = 2131820889;
    public static final int resIdLowerR1 = 2131820944;
    public static final int resIdLowerR2 = 2131820999;
    public static final int resIdLowerR3 = 2131821325;
    public static final int resIdLowerR4 = 2131821617;
    public static final int resIdLowerR5 = 2131821698;
    public static final int resIdLowerS = 2131820694;
    public static final int resIdLowerS0 = 2131820890;
    public static final int resIdLowerS1 = 2131820945;
    public static final int resIdLowerS2 = 2131821000;
    /**
     * resIdLowerS3 at 2131821337 lies 12 above resIdLowerR3 at 2131821325.
     */
    public static final int resIdLowerS3 = 2131821337;
    public static final int resIdLowerS4 = 2131821618;
    public static final int resIdLowerS5 = 2131821702;
    public static final int resIdLowerT = 2131820695;
    public static final int resIdLowerT0 = 2131820891;
    public static final int resIdLowerT1 = 2131820946;
    public static final int resIdLowerT2 = 2131821001;
    public static final int resIdLowerT3 = 2131821353;
    public static final int resIdLowerT4 = 2131821620;
    public static final int resIdLowerT5 = 2131821703;
    public static final int resIdLowerU = 2131820696;
    public static final int resIdLowerU0 = 2131820892;
    public static final int resIdLowerU1 = 2131820947;
    public static final int resIdLowerU2 = 2131821002;
    public static final int resIdLowerU3 = 2131821354;
    public static final int resIdLowerU4 = 2131821623;
    public static final int resIdLowerU5 = 2131821705;
    public static final int resIdLowerV = 2131820709;
    public static final int resIdLowerV0 = 2131820893;
    /**
     * resIdLowerV1 = 2131820949 is two above resIdLowerU1; together with resIdLowerP1, two above
     * resIdLowerO1, these are the only breaks in the lowercase suffix-1 run.
     */
    public static final int resIdLowerV1 = 2131820949;
    public static final int resIdLowerV2 = 2131821003;
    public static final int resIdLowerV3 = 2131821372;
    public static final int resIdLowerV4 = 2131821626;
    public static final int resIdLowerV5 = 2131821708;
    public static final int resIdLowerW = 2131820710;
    public static final int resIdLowerW0 = 2131820894;
    public static final int resIdLowerW1 = 2131820950;
    public static final int resIdLowerW2 = 2131821004;
    public static final int resIdLowerW3 = 2131821373;
    public static final int resIdLowerW4 = 2131821627;
    public static final int resIdLowerW5 = 2131821711;
    /**
     * resIdLowerX at 2131820723 is 13 above resIdLowerW, the same step as from resIdLowerU to
     * resIdLowerV.
     */
    public static final int resIdLowerX = 2131820723;
    public static final int resIdLowerX0 = 2131820895;
    public static final int resIdLowerX1 = 2131820951;
    public static final int resIdLowerX2 = 2131821005;
    public static final int resIdLowerX3 = 2131821374;
    public static final int resIdLowerX4 = 2131821628;
    public static final int resIdLowerX5 = 2131821712;
    public static final int resIdLowerY = 2131820724;
    public static final int resIdLowerY0 = 2131820896;
    public static final int resIdLowerY1 = 2131820952;
    public static final int resIdLowerY2 = 2131821006;
    public static final int resIdLowerY3 = 2131821375;
    public static final int resIdLowerY4 = 2131821630;
    public static final int resIdLowerY5 = 2131821714;
    /**
     * resIdLowerZ at 2131820727 tops the bare lowercase values; the next value up in the class is
     * resIdA at 2131820752.
     */
    public static final int resIdLowerZ = 2131820727;
    /**
     * resIdLowerZ0 = 2131820897 lies one below resIdA0.
     */
    public static final int resIdLowerZ0 = 2131820897;
    public static final int resIdLowerZ1 = 2131820953;
    public static final int resIdLowerZ2 = 2131821007;
    public static final int resIdLowerZ3 = 2131821376;
    public static final int resIdLowerZ4 = 2131821631;
    /**
     * resIdLowerZ5 = 2131821715 sits one below resIdA5, closing the lowercase suffix-5 band just
     * under the uppercase one.
     */
    public static final int resIdLowerZ5 = 2131821715;
}
