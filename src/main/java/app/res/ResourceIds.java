/*
 * Defines a flat table of named public int constants in which each name's hexadecimal suffix
 * spells out the decimal value it holds. For example, ID_7F0800A0 is 0x7F0800A0, which is
 * 2131230880. The class has no methods and no mutable state. Other code only reads these fields,
 * and because each is a static final int set from a literal, javac copies the value into every
 * class that uses it. Changing a value here therefore reaches those classes only after they are
 * recompiled.
 */
package app.res;

/**
 * Final, so nothing can subclass it. Members are read statically as ResourceIds.NAME and need no
 * instance. Keep every field a static final int assigned a plain literal, so that each stays a
 * compile-time constant usable in switch case labels and annotation values.
 */
public final class ResourceIds {
  /**
   * Each value is 0x7F080000, which is 2131230720, plus the low hex digits of the name. Here 0xA0
   * is 160, so 2131230720 + 160 = 2131230880. Any new entry must keep the name and the value in
   * agreement by the same arithmetic, or readers matching names to numbers will be misled.
   */
  public static final int ID_7F0800A0 = 2131230880;

  public static final int ID_7F0800A1 = 2131230881;

  public static final int ID_7F0800A2 = 2131230882;

  public static final int ID_7F0800A3 = 2131230883;

  public static final int ID_7F0800A4 = 2131230884;

  /**
   * The sequence is not contiguous: it jumps from suffix A4 (2131230884) to B0 (2131230896).
   * Adding one to a constant does not reliably give another defined constant, so code must name
   * each value it needs rather than derive it by offset.
   */
  public static final int ID_7F0800B0 = 2131230896;

  public static final int ID_7F0800BA = 2131230906;

  public static final int ID_7F0800BB = 2131230907;

  public static final int ID_7F0800D3 = 2131230931;

  public static final int ID_7F0800DA = 2131230938;

  public static final int ID_7F0800DD = 2131230941;

  public static final int ID_7F0800DE = 2131230942;

  public static final int ID_7F0800DF = 2131230943;

  public static final int ID_7F0800E0 = 2131230944;

  public static final int ID_7F0800E1 = 2131230945;

  public static final int ID_7F0800E2 = 2131230946;

  public static final int ID_7F0800E3 = 2131230947;

  public static final int ID_7F0800E4 = 2131230948;

  /**
   * After E4 (2131230948) the next entry is EB: 0xEB is 235, and 2131230720 + 235 = 2131230955.
   * Values rise with the names, so the table stays sorted in both name and number.
   */
  public static final int ID_7F0800EB = 2131230955;

  public static final int ID_7F0800EC = 2131230956;

  public static final int ID_7F0800ED = 2131230957;

  public static final int ID_7F0800F1 = 2131230961;

  public static final int ID_7F0800F2 = 2131230962;

  public static final int ID_7F0800F3 = 2131230963;

  public static final int ID_7F0800F4 = 2131230964;

  public static final int ID_7F0800F5 = 2131230965;

  public static final int ID_7F0800F6 = 2131230966;

  public static final int ID_7F0800F7 = 2131230967;

  public static final int ID_7F0800F8 = 2131230968;

  public static final int ID_7F0800F9 = 2131230969;

  public static final int ID_7F0800FA = 2131230970;

  public static final int ID_7F0800FB = 2131230971;

  public static final int ID_7F0800FC = 2131230972;

  public static final int ID_7F0800FD = 2131230973;

  public static final int ID_7F0800FE = 2131230974;

  public static final int ID_7F0800FF = 2131230975;

  /**
   * The low part rolls from FF to 100 with no break. 0x100 is 256, giving 2131230976, exactly one
   * above ID_7F0800FF's 2131230975.
   */
  public static final int ID_7F080100 = 2131230976;

  public static final int ID_7F080101 = 2131230977;

  public static final int ID_7F080102 = 2131230978;

  public static final int ID_7F080103 = 2131230979;

  public static final int ID_7F080104 = 2131230980;

  public static final int ID_7F080105 = 2131230981;

  public static final int ID_7F080106 = 2131230982;

  public static final int ID_7F080107 = 2131230983;

  public static final int ID_7F080108 = 2131230984;

  public static final int ID_7F080109 = 2131230985;

  public static final int ID_7F08010A = 2131230986;

  public static final int ID_7F08010B = 2131230987;

  public static final int ID_7F08010C = 2131230988;

  public static final int ID_7F08010D = 2131230989;

  public static final int ID_7F08010E = 2131230990;

  public static final int ID_7F08010F = 2131230991;

  public static final int ID_7F080110 = 2131230992;

  public static final int ID_7F080111 = 2131230993;

  public static final int ID_7F080112 = 2131230994;

  public static final int ID_7F080113 = 2131230995;

  public static final int ID_7F080114 = 2131230996;

  public static final int ID_7F080115 = 2131230997;

  public static final int ID_7F080116 = 2131230998;

  public static final int ID_7F080117 = 2131230999;

  public static final int ID_7F080118 = 2131231000;

  public static final int ID_7F080119 = 2131231001;

  public static final int ID_7F08011A = 2131231002;

  public static final int ID_7F08011B = 2131231003;

  public static final int ID_7F08011C = 2131231004;

  public static final int ID_7F08011D = 2131231005;

  public static final int ID_7F08011E = 2131231006;

  public static final int ID_7F08011F = 2131231007;

  public static final int ID_7F080120 = 2131231008;

  public static final int ID_7F080121 = 2131231009;

  public static final int ID_7F080122 = 2131231010;

  public static final int ID_7F080123 = 2131231011;

  public static final int ID_7F080124 = 2131231012;

  public static final int ID_7F080125 = 2131231013;

  public static final int ID_7F080126 = 2131231014;

  public static final int ID_7F080127 = 2131231015;

  public static final int ID_7F080128 = 2131231016;

  public static final int ID_7F080129 = 2131231017;

  public static final int ID_7F08012A = 2131231018;

  public static final int ID_7F08012B = 2131231019;

  public static final int ID_7F08012C = 2131231020;

  public static final int ID_7F08012D = 2131231021;

  public static final int ID_7F08012E = 2131231022;

  public static final int ID_7F08012F = 2131231023;

  public static final int ID_7F080130 = 2131231024;

  public static final int ID_7F080131 = 2131231025;

  public static final int ID_7F080132 = 2131231026;

  public static final int ID_7F080133 = 2131231027;

  public static final int ID_7F080134 = 2131231028;

  public static final int ID_7F080135 = 2131231029;

  public static final int ID_7F080136 = 2131231030;

  public static final int ID_7F080137 = 2131231031;

  public static final int ID_7F080138 = 2131231032;

  public static final int ID_7F080139 = 2131231033;

  public static final int ID_7F08013A = 2131231034;

  /**
   * Suffix 13B is skipped between 13A (2131231034) and 13C (2131231036). No field here holds
   * 2131231035, so a switch over these constants has no case for that number.
   */
  public static final int ID_7F08013C = 2131231036;

  public static final int ID_7F08013D = 2131231037;

  public static final int ID_7F08013E = 2131231038;

  public static final int ID_7F08013F = 2131231039;

  public static final int ID_7F080140 = 2131231040;

  public static final int ID_7F080141 = 2131231041;

  public static final int ID_7F080142 = 2131231042;

  public static final int ID_7F080143 = 2131231043;

  public static final int ID_7F080144 = 2131231044;

  /**
   * The step from 144 (2131231044) to 148 leaves three values unnamed. 0x148 is 328, and
   * 2131230720 + 328 = 2131231048.
   */
  public static final int ID_7F080148 = 2131231048;

  public static final int ID_7F08014D = 2131231053;

  public static final int ID_7F08014E = 2131231054;

  public static final int ID_7F08014F = 2131231055;

  public static final int ID_7F080150 = 2131231056;

  public static final int ID_7F080151 = 2131231057;

  public static final int ID_7F080152 = 2131231058;

  public static final int ID_7F080153 = 2131231059;

  public static final int ID_7F080154 = 2131231060;

  public static final int ID_7F080155 = 2131231061;

  public static final int ID_7F080156 = 2131231062;

  public static final int ID_7F080157 = 2131231063;

  public static final int ID_7F080158 = 2131231064;

  public static final int ID_7F080159 = 2131231065;

  public static final int ID_7F08015A = 2131231066;

  public static final int ID_7F08015B = 2131231067;

  public static final int ID_7F08015C = 2131231068;

  public static final int ID_7F08015D = 2131231069;

  public static final int ID_7F08015E = 2131231070;

  public static final int ID_7F08015F = 2131231071;

  public static final int ID_7F080160 = 2131231072;

  public static final int ID_7F080161 = 2131231073;

  public static final int ID_7F080162 = 2131231074;

  public static final int ID_7F080163 = 2131231075;

  public static final int ID_7F080164 = 2131231076;

  public static final int ID_7F080165 = 2131231077;

  public static final int ID_7F080166 = 2131231078;

  public static final int ID_7F080167 = 2131231079;

  public static final int ID_7F080168 = 2131231080;

  public static final int ID_7F080169 = 2131231081;

  public static final int ID_7F08016A = 2131231082;

  public static final int ID_7F08016B = 2131231083;

  public static final int ID_7F08016C = 2131231084;

  public static final int ID_7F08016D = 2131231085;

  public static final int ID_7F08016E = 2131231086;

  public static final int ID_7F08016F = 2131231087;

  public static final int ID_7F080170 = 2131231088;

  public static final int ID_7F080171 = 2131231089;

  public static final int ID_7F080172 = 2131231090;

  public static final int ID_7F080173 = 2131231091;

  public static final int ID_7F080174 = 2131231092;

  public static final int ID_7F080175 = 2131231093;

  public static final int ID_7F080176 = 2131231094;

  public static final int ID_7F080177 = 2131231095;

  public static final int ID_7F080178 = 2131231096;

  public static final int ID_7F080179 = 2131231097;

  public static final int ID_7F08017A = 2131231098;

  public static final int ID_7F08017B = 2131231099;

  public static final int ID_7F08017C = 2131231100;

  public static final int ID_7F08017D = 2131231101;

  public static final int ID_7F08017E = 2131231102;

  public static final int ID_7F08017F = 2131231103;

  public static final int ID_7F080180 = 2131231104;

  public static final int ID_7F080181 = 2131231105;

  public static final int ID_7F080182 = 2131231106;

  public static final int ID_7F080183 = 2131231107;

  public static final int ID_7F080184 = 2131231108;

  public static final int ID_7F080185 = 2131231109;

  public static final int ID_7F080186 = 2131231110;

  public static final int ID_7F080187 = 2131231111;

  public static final int ID_7F080188 = 2131231112;

  public static final int ID_7F080189 = 2131231113;

  public static final int ID_7F08018A = 2131231114;

  public static final int ID_7F08018B = 2131231115;

  public static final int ID_7F08018C = 2131231116;

  public static final int ID_7F08018D = 2131231117;

  public static final int ID_7F08018E = 2131231118;

  /**
   * Suffix 18F is absent. 18E is 2131231118 and 190 is 400 above the base, that is 2131231120, so
   * the two neighbours differ by two.
   */
  public static final int ID_7F080190 = 2131231120;

  public static final int ID_7F080191 = 2131231121;

  public static final int ID_7F080192 = 2131231122;

  public static final int ID_7F080193 = 2131231123;

  public static final int ID_7F080194 = 2131231124;

  public static final int ID_7F080195 = 2131231125;

  public static final int ID_7F080196 = 2131231126;

  public static final int ID_7F080197 = 2131231127;

  public static final int ID_7F080198 = 2131231128;

  public static final int ID_7F080199 = 2131231129;

  public static final int ID_7F08019A = 2131231130;

  public static final int ID_7F08019B = 2131231131;

  public static final int ID_7F08019C = 2131231132;

  public static final int ID_7F08019D = 2131231133;

  public static final int ID_7F08019E = 2131231134;

  public static final int ID_7F08019F = 2131231135;

  public static final int ID_7F0801A0 = 2131231136;

  public static final int ID_7F0801A1 = 2131231137;

  public static final int ID_7F0801A6 = 2131231142;

  public static final int ID_7F0801A7 = 2131231143;

  public static final int ID_7F0801A8 = 2131231144;

  public static final int ID_7F0801A9 = 2131231145;

  public static final int ID_7F0801AA = 2131231146;

  public static final int ID_7F0801AB = 2131231147;

  public static final int ID_7F0801AC = 2131231148;

  public static final int ID_7F0801AD = 2131231149;

  public static final int ID_7F0801AE = 2131231150;

  public static final int ID_7F0801B0 = 2131231152;

  /**
   * A wide gap opens after 1B0 (2131231152). 0x1CC is 460, so this entry is 2131231180,
   * twenty-eight above the previous one.
   */
  public static final int ID_7F0801CC = 2131231180;

  public static final int ID_7F0801CD = 2131231181;

  public static final int ID_7F0801D0 = 2131231184;

  public static final int ID_7F0801D1 = 2131231185;

  public static final int ID_7F0801D2 = 2131231186;

  public static final int ID_7F0801D3 = 2131231187;

  public static final int ID_7F0801D4 = 2131231188;

  public static final int ID_7F0801D5 = 2131231189;

  public static final int ID_7F0801D6 = 2131231190;

  public static final int ID_7F0801D7 = 2131231191;

  public static final int ID_7F0801D8 = 2131231192;

  public static final int ID_7F0801D9 = 2131231193;

  public static final int ID_7F0801DA = 2131231194;

  public static final int ID_7F0801DB = 2131231195;

  public static final int ID_7F0801DC = 2131231196;

  public static final int ID_7F0801DD = 2131231197;

  /**
   * 0x202 is 514, so the value is 2131231234. Everything from 1DE through 201 has no name in this
   * table.
   */
  public static final int ID_7F080202 = 2131231234;

  public static final int ID_7F080215 = 2131231253;

  public static final int ID_7F080216 = 2131231254;

  public static final int ID_7F080217 = 2131231255;

  public static final int ID_7F08022E = 2131231278;

  public static final int ID_7F08022F = 2131231279;

  public static final int ID_7F080230 = 2131231280;

  public static final int ID_7F080231 = 2131231281;

  public static final int ID_7F080232 = 2131231282;

  public static final int ID_7F080233 = 2131231283;

  public static final int ID_7F080234 = 2131231284;

  public static final int ID_7F080235 = 2131231285;

  public static final int ID_7F080236 = 2131231286;

  public static final int ID_7F080237 = 2131231287;

  public static final int ID_7F080238 = 2131231288;

  public static final int ID_7F080239 = 2131231289;

  public static final int ID_7F08023A = 2131231290;

  public static final int ID_7F08023B = 2131231291;

  public static final int ID_7F08023C = 2131231292;

  public static final int ID_7F08023D = 2131231293;

  public static final int ID_7F08023E = 2131231294;

  public static final int ID_7F08023F = 2131231295;

  public static final int ID_7F080240 = 2131231296;

  public static final int ID_7F080241 = 2131231297;

  public static final int ID_7F080242 = 2131231298;

  public static final int ID_7F080243 = 2131231299;

  public static final int ID_7F080244 = 2131231300;

  public static final int ID_7F080245 = 2131231301;

  public static final int ID_7F080246 = 2131231302;

  public static final int ID_7F080247 = 2131231303;

  public static final int ID_7F080248 = 2131231304;

  public static final int ID_7F080249 = 2131231305;

  public static final int ID_7F08024A = 2131231306;

  public static final int ID_7F08024B = 2131231307;

  public static final int ID_7F08024D = 2131231309;

  public static final int ID_7F080250 = 2131231312;

  public static final int ID_7F080251 = 2131231313;

  public static final int ID_7F080252 = 2131231314;

  public static final int ID_7F080253 = 2131231315;

  public static final int ID_7F080254 = 2131231316;

  public static final int ID_7F080255 = 2131231317;

  public static final int ID_7F080256 = 2131231318;

  public static final int ID_7F080257 = 2131231319;

  public static final int ID_7F080258 = 2131231320;

  public static final int ID_7F080259 = 2131231321;

  public static final int ID_7F08025A = 2131231322;

  public static final int ID_7F08025B = 2131231323;

  public static final int ID_7F08025C = 2131231324;

  public static final int ID_7F08025D = 2131231325;

  public static final int ID_7F08025E = 2131231326;

  public static final int ID_7F08025F = 2131231327;

  public static final int ID_7F080260 = 2131231328;

  public static final int ID_7F080261 = 2131231329;

  public static final int ID_7F080262 = 2131231330;

  public static final int ID_7F080263 = 2131231331;

  public static final int ID_7F080264 = 2131231332;

  public static final int ID_7F080265 = 2131231333;

  public static final int ID_7F080266 = 2131231334;

  public static final int ID_7F080267 = 2131231335;

  public static final int ID_7F080268 = 2131231336;

  public static final int ID_7F080269 = 2131231337;

  public static final int ID_7F08026A = 2131231338;

  public static final int ID_7F08026B = 2131231339;

  public static final int ID_7F08026C = 2131231340;

  public static final int ID_7F08026D = 2131231341;

  public static final int ID_7F08026E = 2131231342;

  public static final int ID_7F08026F = 2131231343;

  public static final int ID_7F080270 = 2131231344;

  public static final int ID_7F080271 = 2131231345;

  public static final int ID_7F080272 = 2131231346;

  public static final int ID_7F080273 = 2131231347;

  public static final int ID_7F080274 = 2131231348;

  public static final int ID_7F080275 = 2131231349;

  public static final int ID_7F080276 = 2131231350;

  public static final int ID_7F080277 = 2131231351;

  public static final int ID_7F080278 = 2131231352;

  public static final int ID_7F080279 = 2131231353;

  public static final int ID_7F08027A = 2131231354;

  public static final int ID_7F08027B = 2131231355;

  public static final int ID_7F08027C = 2131231356;

  public static final int ID_7F08027D = 2131231357;

  public static final int ID_7F08027E = 2131231358;

  public static final int ID_7F08027F = 2131231359;

  public static final int ID_7F080280 = 2131231360;

  public static final int ID_7F080281 = 2131231361;

  public static final int ID_7F080282 = 2131231362;

  public static final int ID_7F080283 = 2131231363;

  public static final int ID_7F080284 = 2131231364;

  public static final int ID_7F080285 = 2131231365;

  public static final int ID_7F080286 = 2131231366;

  public static final int ID_7F080287 = 2131231367;

  /**
   * The run that ends at 287 (2131231367) resumes at 2AA. 0x2AA is 682, which gives 2131231402.
   */
  public static final int ID_7F0802AA = 2131231402;

  public static final int ID_7F0802B9 = 2131231417;

  public static final int ID_7F0802BE = 2131231422;

  public static final int ID_7F0802BF = 2131231423;

  public static final int ID_7F0802CB = 2131231435;

  public static final int ID_7F0802D3 = 2131231443;

  /**
   * 0x30C is 780 above the base: 2131230720 + 780 = 2131231500. Gaps like this make the constants
   * useless as array indices or loop bounds without an explicit lookup.
   */
  public static final int ID_7F08030C = 2131231500;

  public static final int ID_7F080310 = 2131231504;

  public static final int ID_7F080311 = 2131231505;

  public static final int ID_7F080328 = 2131231528;

  public static final int ID_7F08032A = 2131231530;

  public static final int ID_7F080331 = 2131231537;

  public static final int ID_7F080335 = 2131231541;

  public static final int ID_7F08033A = 2131231546;

  public static final int ID_7F08033B = 2131231547;

  public static final int ID_7F08033C = 2131231548;

  public static final int ID_7F08033D = 2131231549;

  public static final int ID_7F08033E = 2131231550;

  public static final int ID_7F08033F = 2131231551;

  public static final int ID_7F080340 = 2131231552;

  public static final int ID_7F080341 = 2131231553;

  public static final int ID_7F080342 = 2131231554;

  public static final int ID_7F080343 = 2131231555;

  public static final int ID_7F080344 = 2131231556;

  public static final int ID_7F080345 = 2131231557;

  public static final int ID_7F080346 = 2131231558;

  public static final int ID_7F080347 = 2131231559;

  public static final int ID_7F080348 = 2131231560;

  public static final int ID_7F080349 = 2131231561;

  public static final int ID_7F08034A = 2131231562;

  public static final int ID_7F08034B = 2131231563;

  public static final int ID_7F08034C = 2131231564;

  public static final int ID_7F08034D = 2131231565;

  public static final int ID_7F08034E = 2131231566;

  public static final int ID_7F08034F = 2131231567;

  public static final int ID_7F080350 = 2131231568;

  public static final int ID_7F080351 = 2131231569;

  public static final int ID_7F080352 = 2131231570;

  public static final int ID_7F080353 = 2131231571;

  public static final int ID_7F080354 = 2131231572;

  public static final int ID_7F080355 = 2131231573;

  public static final int ID_7F080356 = 2131231574;

  public static final int ID_7F080357 = 2131231575;

  public static final int ID_7F080358 = 2131231576;

  public static final int ID_7F080359 = 2131231577;

  public static final int ID_7F08035A = 2131231578;

  public static final int ID_7F08035B = 2131231579;

  public static final int ID_7F08035C = 2131231580;

  public static final int ID_7F080360 = 2131231584;

  public static final int ID_7F080361 = 2131231585;

  public static final int ID_7F080362 = 2131231586;

  public static final int ID_7F080363 = 2131231587;

  public static final int ID_7F080364 = 2131231588;

  public static final int ID_7F080365 = 2131231589;

  public static final int ID_7F080366 = 2131231590;

  public static final int ID_7F080367 = 2131231591;

  /**
   * After the contiguous run up to 367 (2131231591) the table jumps to 36E. 0x36E is 878, so
   * 2131230720 + 878 = 2131231598.
   */
  public static final int ID_7F08036E = 2131231598;

  public static final int ID_7F080370 = 2131231600;

  public static final int ID_7F080375 = 2131231605;

  public static final int ID_7F080379 = 2131231609;

  public static final int ID_7F08037A = 2131231610;

  public static final int ID_7F08037B = 2131231611;

  public static final int ID_7F08037C = 2131231612;

  public static final int ID_7F08037D = 2131231613;

  public static final int ID_7F08037E = 2131231614;

  public static final int ID_7F08037F = 2131231615;

  public static final int ID_7F080380 = 2131231616;

  public static final int ID_7F080383 = 2131231619;

  public static final int ID_7F08039D = 2131231645;

  public static final int ID_7F08039F = 2131231647;

  public static final int ID_7F0803A3 = 2131231651;

  public static final int ID_7F0803A4 = 2131231652;

  public static final int ID_7F0803A5 = 2131231653;

  public static final int ID_7F0803A6 = 2131231654;

  public static final int ID_7F0803A7 = 2131231655;

  public static final int ID_7F0803AB = 2131231659;

  public static final int ID_7F0803C7 = 2131231687;

  public static final int ID_7F0803CC = 2131231692;

  public static final int ID_7F0803CE = 2131231694;

  public static final int ID_7F0803DA = 2131231706;

  public static final int ID_7F0803DE = 2131231710;

  public static final int ID_7F0803DF = 2131231711;

  public static final int ID_7F0803E0 = 2131231712;

  public static final int ID_7F0803E1 = 2131231713;

  public static final int ID_7F0803E2 = 2131231714;

  public static final int ID_7F0803E3 = 2131231715;

  public static final int ID_7F0803E4 = 2131231716;

  public static final int ID_7F0803EE = 2131231726;

  public static final int ID_7F0803EF = 2131231727;

  public static final int ID_7F0803F1 = 2131231729;

  public static final int ID_7F0803F3 = 2131231731;

  public static final int ID_7F0803F4 = 2131231732;

  public static final int ID_7F0803FF = 2131231743;

  public static final int ID_7F080400 = 2131231744;

  /**
   * From 400 (2131231744) the next suffix is 425. 0x425 is 1061, giving 2131231781.
   */
  public static final int ID_7F080425 = 2131231781;

  public static final int ID_7F080428 = 2131231784;

  public static final int ID_7F080429 = 2131231785;

  public static final int ID_7F08042C = 2131231788;

  public static final int ID_7F08042F = 2131231791;

  public static final int ID_7F080432 = 2131231794;

  public static final int ID_7F080438 = 2131231800;

  public static final int ID_7F080458 = 2131231832;

  public static final int ID_7F080459 = 2131231833;

  public static final int ID_7F08045A = 2131231834;

  public static final int ID_7F08045B = 2131231835;

  public static final int ID_7F080463 = 2131231843;

  public static final int ID_7F080471 = 2131231857;

  public static final int ID_7F080472 = 2131231858;

  public static final int ID_7F080473 = 2131231859;

  public static final int ID_7F080474 = 2131231860;

  public static final int ID_7F080475 = 2131231861;

  public static final int ID_7F080476 = 2131231862;

  public static final int ID_7F080477 = 2131231863;

  public static final int ID_7F080478 = 2131231864;

  public static final int ID_7F080479 = 2131231865;

  public static final int ID_7F08047A = 2131231866;

  public static final int ID_7F08047B = 2131231867;

  public static final int ID_7F08047C = 2131231868;

  public static final int ID_7F08047D = 2131231869;

  public static final int ID_7F08047E = 2131231870;

  public static final int ID_7F08047F = 2131231871;

  public static final int ID_7F080480 = 2131231872;

  public static final int ID_7F080481 = 2131231873;

  public static final int ID_7F080482 = 2131231874;

  public static final int ID_7F080483 = 2131231875;

  public static final int ID_7F080484 = 2131231876;

  public static final int ID_7F080485 = 2131231877;

  public static final int ID_7F080488 = 2131231880;

  public static final int ID_7F080489 = 2131231881;

  public static final int ID_7F08048A = 2131231882;

  public static final int ID_7F08048B = 2131231883;

  public static final int ID_7F080491 = 2131231889;

  public static final int ID_7F080493 = 2131231891;

  public static final int ID_7F0804A6 = 2131231910;

  public static final int ID_7F0804AB = 2131231915;

  /**
   * The largest jump in the table, from 4AB (2131231915) to 516. 0x516 is 1302, so the value is
   * 2131232022, a difference of 107.
   */
  public static final int ID_7F080516 = 2131232022;

  public static final int ID_7F080521 = 2131232033;

  public static final int ID_7F080524 = 2131232036;

  public static final int ID_7F080525 = 2131232037;

  public static final int ID_7F080526 = 2131232038;

  public static final int ID_7F080527 = 2131232039;

  public static final int ID_7F080529 = 2131232041;

  public static final int ID_7F08052A = 2131232042;

  public static final int ID_7F08052B = 2131232043;

  public static final int ID_7F08052C = 2131232044;

  public static final int ID_7F08052E = 2131232046;

  public static final int ID_7F080532 = 2131232050;

  public static final int ID_7F080533 = 2131232051;

  public static final int ID_7F08054B = 2131232075;

  public static final int ID_7F08054C = 2131232076;

  public static final int ID_7F08054D = 2131232077;

  public static final int ID_7F08054E = 2131232078;

  public static final int ID_7F08054F = 2131232079;

  public static final int ID_7F080550 = 2131232080;

  public static final int ID_7F080551 = 2131232081;

  /**
   * 0x55E is 1374, so 2131230720 + 1374 = 2131232094, following 551 (2131232081).
   */
  public static final int ID_7F08055E = 2131232094;

  public static final int ID_7F08055F = 2131232095;

  /**
   * The highest entry: 0x592 is 1426, so the value is 2131232146. All fields therefore lie between
   * 2131230880 and 2131232146, well inside the positive int range, with 16,251,501 to spare below
   * Integer.MAX_VALUE. Every field has a distinct value because no two names share a suffix, so
   * these constants can sit together as case labels in one switch.
   */
  public static final int ID_7F080592 = 2131232146;
}
