/*
 * Holds fixed int values as public static final fields only, so there is no state and no order of
 * calls. Every value shares the upper 16 bits 0x7f0c and differs only in the lower 16 bits, which
 * run from 0x001f to 0x01ec, and no two fields are equal. Each field is a compile-time constant,
 * so javac copies its value into every class that reads it. A number changed here reaches those
 * classes only after they are recompiled too.
 */
package app.res;

/**
 * Every field name declared here also appears in ResourceIdsC with a different value. Code that
 * statically imports both classes must qualify these names with the class, or a bare reference
 * such as resA becomes ambiguous.
 */
@SuppressWarnings("ALL")
public final class ResourceIdsA {
    /**
     * Declaration order is not value order: this run climbs from 0x7f0c00a4, yet resLowA further
     * down holds the smallest value, 0x7f0c001f. In decimal 0x7f0c00a4 is 2131493028, that is
     * 0x7f0c times 65536 (2131492864) plus 0xa4 (164).
     */
    public static final int resA = 0x7f0c00a4;
    public static final int resB = 0x7f0c00a5;
    public static final int resC = 0x7f0c00a6;
    public static final int resD = 0x7f0c00a8;
    public static final int resE = 0x7f0c00a9;
    public static final int resF = 0x7f0c00aa;
    public static final int resG = 0x7f0c00ab;
    public static final int resH = 0x7f0c00ac;
    public static final int resI = 0x7f0c00ad;
    public static final int resJ = 0x7f0c00ae;
    public static final int resK = 0x7f0c00af;
    public static final int resL = 0x7f0c00b0;
    public static final int resM = 0x7f0c00b1;
    public static final int resN = 0x7f0c00b2;
    public static final int resO = 0x7f0c00b3;
    public static final int resP = 0x7f0c00b4;
    public static final int resQ = 0x7f0c00b5;
    public static final int resR = 0x7f0c00b6;
    /**
     * The step from resR (0xb6) to resS (0xbe) is 8, not 1, so a field's value cannot be found by
     * adding one to the field before it.
     */
    public static final int resS = 0x7f0c00be;
    public static final int resT = 0x7f0c00c6;
    public static final int resU = 0x7f0c00c7;
    public static final int resV = 0x7f0c00c8;
    public static final int resW = 0x7f0c00c9;
    public static final int resX = 0x7f0c00ca;
    public static final int resY = 0x7f0c00cd;
    public static final int resZ = 0x7f0c00cf;
    /**
     * From here each letter has a 0 and a 1 field side by side, the 0 fields climbing from
     * 0x7f0c00f8 and the 1 fields from 0x7f0c0143. resA0 and resA1 are 0x4b (75) apart, but resC0
     * and resC1 are 76 apart, so the gap between partners is not fixed.
     */
    public static final int resA0 = 0x7f0c00f8;
    public static final int resA1 = 0x7f0c0143;
    public static final int resB0 = 0x7f0c00fa;
    public static final int resB1 = 0x7f0c0145;
    public static final int resC0 = 0x7f0c00fb;
    public static final int resC1 = 0x7f0c0147;
    public static final int resD0 = 0x7f0c00fc;
    public static final int resD1 = 0x7f0c0148;
    public static final int resE0 = 0x7f0c00fd;
    public static final int resE1 = 0x7f0c014f;
    public static final int resF0 = 0x7f0c00fe;
    public static final int resF1 = 0x7f0c0150;
    public static final int resG0 = 0x7f0c00ff;
    public static final int resG1 = 0x7f0c0151;
    public static final int resH0 = 0x7f0c0100;
    public static final int resH1 = 0x7f0c0153;
    public static final int resI0 = 0x7f0c0101;
    public static final int resI1 = 0x7f0c015b;
    public static final int resJ0 = 0x7f0c0102;
    public static final int resJ1 = 0x7f0c0169;
    public static final int resK0 = 0x7f0c0103;
    public static final int resK1 = 0x7f0c016a;
    public static final int resL0 = 0x7f0c0104;
    public static final int resL1 = 0x7f0c016b;
    public static final int resM0 = 0x7f0c0105;
    public static final int resM1 = 0x7f0c016c;
    public static final int resN0 = 0x7f0c0106;
    public static final int resN1 = 0x7f0c016d;
    public static final int resO0 = 0x7f0c0107;
    public static final int resO1 = 0x7f0c016e;
    public static final int resP0 = 0x7f0c0108;
    public static final int resP1 = 0x7f0c016f;
    public static final int resQ0 = 0x7f0c010a;
    public static final int resQ1 = 0x7f0c0170;
    public static final int resR0 = 0x7f0c010f;
    public static final int resR1 = 0x7f0c0171;
    public static final int resS0 = 0x7f0c0110;
    public static final int resS1 = 0x7f0c0172;
    public static final int resT0 = 0x7f0c0116;
    public static final int resT1 = 0x7f0c0173;
    public static final int resU0 = 0x7f0c0117;
    public static final int resU1 = 0x7f0c017f;
    public static final int resV0 = 0x7f0c0118;
    public static final int resV1 = 0x7f0c0182;
    public static final int resW0 = 0x7f0c0119;
    public static final int resW1 = 0x7f0c01cf;
    public static final int resX0 = 0x7f0c011a;
    public static final int resX1 = 0x7f0c01d2;
    public static final int resY0 = 0x7f0c011b;
    public static final int resY1 = 0x7f0c01d3;
    public static final int resZ0 = 0x7f0c011c;
    /**
     * resZ1 at 0x7f0c01ea is the top of the paired run; only resLowA2 and resLowB2 at the end lie
     * above it.
     */
    public static final int resZ1 = 0x7f0c01ea;
    /**
     * resLowA through resLowZ lie between 0x7f0c001f and 0x7f0c00a3, just below resA at
     * 0x7f0c00a4. The later resLow runs sit in the spaces between the other groups.
     */
    public static final int resLowA = 0x7f0c001f;
    public static final int resLowB = 0x7f0c0022;
    public static final int resLowC = 0x7f0c0023;
    public static final int resLowD = 0x7f0c0024;
    public static final int resLowE = 0x7f0c0028;
    public static final int resLowF = 0x7f0c002a;
    public static final int resLowG = 0x7f0c0033;
    public static final int resLowH = 0x7f0c0035;
    public static final int resLowI = 0x7f0c0037;
    public static final int resLowJ = 0x7f0c0038;
    public static final int resLowK = 0x7f0c0044;
    public static final int resLowL = 0x7f0c0045;
    public static final int resLowM = 0x7f0c0047;
    public static final int resLowN = 0x7f0c0049;
    public static final int resLowO = 0x7f0c004a;
    public static final int resLowP = 0x7f0c007e;
    public static final int resLowQ = 0x7f0c0085;
    public static final int resLowR = 0x7f0c0086;
    public static final int resLowS = 0x7f0c0087;
    public static final int resLowT = 0x7f0c008c;
    public static final int resLowU = 0x7f0c008d;
    public static final int resLowV = 0x7f0c009f;
    public static final int resLowW = 0x7f0c00a0;
    public static final int resLowX = 0x7f0c00a1;
    public static final int resLowY = 0x7f0c00a2;
    public static final int resLowZ = 0x7f0c00a3;
    /**
     * resLowA0 through resLowZ0 run from 0x7f0c00d0 to 0x7f0c00f7, right after resZ (0x7f0c00cf)
     * and right before resA0 (0x7f0c00f8).
     */
    public static final int resLowA0 = 0x7f0c00d0;
    public static final int resLowB0 = 0x7f0c00d1;
    public static final int resLowC0 = 0x7f0c00d2;
    public static final int resLowD0 = 0x7f0c00d3;
    public static final int resLowE0 = 0x7f0c00d4;
    public static final int resLowF0 = 0x7f0c00d5;
    public static final int resLowG0 = 0x7f0c00d7;
    public static final int resLowH0 = 0x7f0c00d8;
    public static final int resLowI0 = 0x7f0c00d9;
    public static final int resLowJ0 = 0x7f0c00da;
    public static final int resLowK0 = 0x7f0c00dc;
    public static final int resLowL0 = 0x7f0c00dd;
    public static final int resLowM0 = 0x7f0c00de;
    public static final int resLowN0 = 0x7f0c00df;
    public static final int resLowO0 = 0x7f0c00e0;
    public static final int resLowP0 = 0x7f0c00e2;
    public static final int resLowQ0 = 0x7f0c00e3;
    public static final int resLowR0 = 0x7f0c00e4;
    public static final int resLowS0 = 0x7f0c00e5;
    public static final int resLowT0 = 0x7f0c00ee;
    public static final int resLowU0 = 0x7f0c00ef;
    public static final int resLowV0 = 0x7f0c00f3;
    public static final int resLowW0 = 0x7f0c00f4;
    public static final int resLowX0 = 0x7f0c00f5;
    public static final int resLowY0 = 0x7f0c00f6;
    public static final int resLowZ0 = 0x7f0c00f7;
    /**
     * resLowA1 through resLowZ1 run from 0x7f0c011d, one past resZ0 (0x7f0c011c), up to
     * 0x7f0c0140, below resA1 (0x7f0c0143).
     */
    public static final int resLowA1 = 0x7f0c011d;
    public static final int resLowB1 = 0x7f0c0121;
    public static final int resLowC1 = 0x7f0c0122;
    public static final int resLowD1 = 0x7f0c0124;
    public static final int resLowE1 = 0x7f0c0125;
    public static final int resLowF1 = 0x7f0c0126;
    public static final int resLowG1 = 0x7f0c0127;
    public static final int resLowH1 = 0x7f0c0129;
    public static final int resLowI1 = 0x7f0c012c;
    public static final int resLowJ1 = 0x7f0c012d;
    public static final int resLowK1 = 0x7f0c012e;
    public static final int resLowL1 = 0x7f0c0131;
    public static final int resLowM1 = 0x7f0c0133;
    public static final int resLowN1 = 0x7f0c0134;
    public static final int resLowO1 = 0x7f0c0135;
    public static final int resLowP1 = 0x7f0c0136;
    public static final int resLowQ1 = 0x7f0c0137;
    public static final int resLowR1 = 0x7f0c0138;
    public static final int resLowS1 = 0x7f0c0139;
    public static final int resLowT1 = 0x7f0c013a;
    public static final int resLowU1 = 0x7f0c013b;
    public static final int resLowV1 = 0x7f0c013c;
    public static final int resLowW1 = 0x7f0c013d;
    public static final int resLowX1 = 0x7f0c013e;
    public static final int resLowY1 = 0x7f0c013f;
    public static final int resLowZ1 = 0x7f0c0140;
    /**
     * resLowB2 at 0x7f0c01ec is the largest value in the class. Every top byte here is 0x7f, below
     * 0x80, so each value stays positive as a signed int, and plain int comparison orders them as
     * their hex forms do.
     */
    public static final int resLowA2 = 0x7f0c01eb;
    public static final int resLowB2 = 0x7f0c01ec;
}
