/*
 * Holds fixed int values as public static final fields only, with no methods and no state. Every
 * value shares the upper 16 bits 0x7f10, the lower 16 bits run from 0x0000 to 0x00cc, and no two
 * fields are equal. As compile-time constants they are copied by javac into each class that reads
 * them, so a changed number reaches those classes only when they are recompiled. The same
 * constancy lets them serve as switch case labels.
 */
package app.res;

/**
 * Every field name in ResourceIdsA also appears here, but always with a different value:
 * ResourceIdsA values start with 0x7f0c and these with 0x7f10. Code that uses both should write
 * ResourceIdsC.resA rather than a bare statically imported resA.
 */
@SuppressWarnings("ALL")
public final class ResourceIdsC {
    /**
     * In decimal 0x7f100026 is 2131755046, that is 0x7f10 times 65536 (2131755008) plus 0x26 (38).
     */
    public static final int resA = 0x7f100026;
    public static final int resB = 0x7f100027;
    public static final int resC = 0x7f100028;
    public static final int resD = 0x7f100029;
    public static final int resE = 0x7f10002a;
    public static final int resF = 0x7f10002b;
    public static final int resG = 0x7f10002c;
    public static final int resH = 0x7f10002d;
    /**
     * The step from resH (0x2d) to resI (0x30) is 3, so values cannot be derived by counting up
     * from resA.
     */
    public static final int resI = 0x7f100030;
    public static final int resJ = 0x7f100031;
    public static final int resK = 0x7f100032;
    public static final int resL = 0x7f100033;
    public static final int resM = 0x7f100034;
    public static final int resN = 0x7f100035;
    public static final int resO = 0x7f100036;
    public static final int resP = 0x7f100037;
    public static final int resQ = 0x7f100038;
    public static final int resR = 0x7f100039;
    public static final int resS = 0x7f10003a;
    public static final int resT = 0x7f10003b;
    public static final int resU = 0x7f10003c;
    public static final int resV = 0x7f10003d;
    public static final int resW = 0x7f10003e;
    public static final int resX = 0x7f10003f;
    public static final int resY = 0x7f100042;
    public static final int resZ = 0x7f100043;
    /**
     * From here each letter has a 0 and a 1 field side by side. resA0 (0x7f100063) and resA1
     * (0x7f100098) are 0x35 (53) apart. Because resJ1 passes over 0x7f1000a1, the gap grows to
     * 0x36 for resJ through resP. It falls back to 0x35 from resQ, where resQ0 passes over
     * 0x7f100073.
     */
    public static final int resA0 = 0x7f100063;
    public static final int resA1 = 0x7f100098;
    public static final int resB0 = 0x7f100064;
    public static final int resB1 = 0x7f100099;
    public static final int resC0 = 0x7f100065;
    public static final int resC1 = 0x7f10009a;
    public static final int resD0 = 0x7f100066;
    public static final int resD1 = 0x7f10009b;
    public static final int resE0 = 0x7f100067;
    public static final int resE1 = 0x7f10009c;
    public static final int resF0 = 0x7f100068;
    public static final int resF1 = 0x7f10009d;
    public static final int resG0 = 0x7f100069;
    public static final int resG1 = 0x7f10009e;
    public static final int resH0 = 0x7f10006a;
    public static final int resH1 = 0x7f10009f;
    public static final int resI0 = 0x7f10006b;
    public static final int resI1 = 0x7f1000a0;
    public static final int resJ0 = 0x7f10006c;
    public static final int resJ1 = 0x7f1000a2;
    public static final int resK0 = 0x7f10006d;
    public static final int resK1 = 0x7f1000a3;
    public static final int resL0 = 0x7f10006e;
    public static final int resL1 = 0x7f1000a4;
    public static final int resM0 = 0x7f10006f;
    public static final int resM1 = 0x7f1000a5;
    public static final int resN0 = 0x7f100070;
    public static final int resN1 = 0x7f1000a6;
    public static final int resO0 = 0x7f100071;
    public static final int resO1 = 0x7f1000a7;
    public static final int resP0 = 0x7f100072;
    public static final int resP1 = 0x7f1000a8;
    public static final int resQ0 = 0x7f100074;
    public static final int resQ1 = 0x7f1000a9;
    public static final int resR0 = 0x7f100075;
    public static final int resR1 = 0x7f1000aa;
    public static final int resS0 = 0x7f100076;
    public static final int resS1 = 0x7f1000ab;
    public static final int resT0 = 0x7f100077;
    public static final int resT1 = 0x7f1000ac;
    public static final int resU0 = 0x7f100078;
    public static final int resU1 = 0x7f1000ad;
    public static final int resV0 = 0x7f100079;
    public static final int resV1 = 0x7f1000ae;
    public static final int resW0 = 0x7f10007a;
    public static final int resW1 = 0x7f1000af;
    public static final int resX0 = 0x7f10007b;
    public static final int resX1 = 0x7f1000b0;
    public static final int resY0 = 0x7f10007c;
    public static final int resY1 = 0x7f1000b1;
    public static final int resZ0 = 0x7f10007d;
    public static final int resZ1 = 0x7f1000b2;
    /**
     * resLowA at 0x7f100000 holds the smallest value here, and this first resLow run ends at
     * 0x7f100024, below resA (0x7f100026). Its lower 16 bits are zero, but the full int is not.
     */
    public static final int resLowA = 0x7f100000;
    public static final int resLowB = 0x7f100001;
    public static final int resLowC = 0x7f100002;
    public static final int resLowD = 0x7f100004;
    public static final int resLowE = 0x7f100005;
    public static final int resLowF = 0x7f100006;
    public static final int resLowG = 0x7f100007;
    public static final int resLowH = 0x7f100008;
    public static final int resLowI = 0x7f100009;
    public static final int resLowJ = 0x7f10000b;
    public static final int resLowK = 0x7f10000c;
    public static final int resLowL = 0x7f10000d;
    public static final int resLowM = 0x7f10000e;
    public static final int resLowN = 0x7f10000f;
    public static final int resLowO = 0x7f100010;
    public static final int resLowP = 0x7f100011;
    public static final int resLowQ = 0x7f100012;
    public static final int resLowR = 0x7f100013;
    public static final int resLowS = 0x7f100019;
    public static final int resLowT = 0x7f10001d;
    public static final int resLowU = 0x7f10001e;
    public static final int resLowV = 0x7f10001f;
    public static final int resLowW = 0x7f100020;
    public static final int resLowX = 0x7f100021;
    public static final int resLowY = 0x7f100022;
    public static final int resLowZ = 0x7f100024;
    /**
     * resLowA0 through resLowZ0 span 0x7f100044 to 0x7f100062, between resZ (0x7f100043) and resA0
     * (0x7f100063).
     */
    public static final int resLowA0 = 0x7f100044;
    public static final int resLowB0 = 0x7f100045;
    public static final int resLowC0 = 0x7f100046;
    public static final int resLowD0 = 0x7f100047;
    public static final int resLowE0 = 0x7f100048;
    public static final int resLowF0 = 0x7f100049;
    public static final int resLowG0 = 0x7f10004a;
    public static final int resLowH0 = 0x7f10004b;
    public static final int resLowI0 = 0x7f10004c;
    public static final int resLowJ0 = 0x7f10004d;
    public static final int resLowK0 = 0x7f10004e;
    public static final int resLowL0 = 0x7f10004f;
    public static final int resLowM0 = 0x7f100052;
    public static final int resLowN0 = 0x7f100054;
    public static final int resLowO0 = 0x7f100055;
    public static final int resLowP0 = 0x7f100056;
    public static final int resLowQ0 = 0x7f100057;
    public static final int resLowR0 = 0x7f100058;
    public static final int resLowS0 = 0x7f100059;
    public static final int resLowT0 = 0x7f10005a;
    public static final int resLowU0 = 0x7f10005b;
    public static final int resLowV0 = 0x7f10005c;
    public static final int resLowW0 = 0x7f10005e;
    public static final int resLowX0 = 0x7f100060;
    public static final int resLowY0 = 0x7f100061;
    public static final int resLowZ0 = 0x7f100062;
    /**
     * resLowA1 through resLowZ1 form an unbroken run from 0x7f10007e to 0x7f100097. That is 0x97
     * minus 0x7e plus 1, or 26 fields, lying between resZ0 (0x7f10007d) and resA1 (0x7f100098).
     */
    public static final int resLowA1 = 0x7f10007e;
    public static final int resLowB1 = 0x7f10007f;
    public static final int resLowC1 = 0x7f100080;
    public static final int resLowD1 = 0x7f100081;
    public static final int resLowE1 = 0x7f100082;
    public static final int resLowF1 = 0x7f100083;
    public static final int resLowG1 = 0x7f100084;
    public static final int resLowH1 = 0x7f100085;
    public static final int resLowI1 = 0x7f100086;
    public static final int resLowJ1 = 0x7f100087;
    public static final int resLowK1 = 0x7f100088;
    public static final int resLowL1 = 0x7f100089;
    public static final int resLowM1 = 0x7f10008a;
    public static final int resLowN1 = 0x7f10008b;
    public static final int resLowO1 = 0x7f10008c;
    public static final int resLowP1 = 0x7f10008d;
    public static final int resLowQ1 = 0x7f10008e;
    public static final int resLowR1 = 0x7f10008f;
    public static final int resLowS1 = 0x7f100090;
    public static final int resLowT1 = 0x7f100091;
    public static final int resLowU1 = 0x7f100092;
    public static final int resLowV1 = 0x7f100093;
    public static final int resLowW1 = 0x7f100094;
    public static final int resLowX1 = 0x7f100095;
    public static final int resLowY1 = 0x7f100096;
    public static final int resLowZ1 = 0x7f100097;
    /**
     * The resLow fields ending in 2 begin at 0x7f1000b3, just past resZ1 (0x7f1000b2). Only this
     * class carries them beyond resLowB2.
     */
    public static final int resLowA2 = 0x7f1000b3;
    public static final int resLowB2 = 0x7f1000b4;
    public static final int resLowC2 = 0x7f1000b6;
    public static final int resLowD2 = 0x7f1000b7;
    public static final int resLowE2 = 0x7f1000b8;
    public static final int resLowF2 = 0x7f1000b9;
    public static final int resLowG2 = 0x7f1000bd;
    public static final int resLowH2 = 0x7f1000be;
    public static final int resLowI2 = 0x7f1000bf;
    public static final int resLowJ2 = 0x7f1000c0;
    public static final int resLowK2 = 0x7f1000c1;
    public static final int resLowL2 = 0x7f1000c2;
    public static final int resLowM2 = 0x7f1000c3;
    public static final int resLowN2 = 0x7f1000c4;
    public static final int resLowO2 = 0x7f1000c5;
    public static final int resLowP2 = 0x7f1000c6;
    public static final int resLowQ2 = 0x7f1000c9;
    public static final int resLowR2 = 0x7f1000ca;
    public static final int resLowS2 = 0x7f1000cb;
    /**
     * resLowT2 at 0x7f1000cc is the largest value here. Every top byte is 0x7f, so each value is
     * positive as a signed int, and ordinary int comparison orders them the same as their hex
     * forms.
     */
    public static final int resLowT2 = 0x7f1000cc;
}
