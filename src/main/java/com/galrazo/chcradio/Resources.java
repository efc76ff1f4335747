/*
 * Groups int identifier constants into nested holder classes, one per kind, with no methods and no
 * state besides the constants. Every scalar field is a static final int set from a literal, so it
 * is a compile-time constant. The compiler copies the number into each class that reads it, so a
 * changed value only reaches callers that are recompiled, and any field can serve as a switch case
 * label. The groups' ranges never overlap, and each group's lowest value sits exactly 65536 above
 * the lowest value of the group before it in numeric order (Attr, Drawable2, Layout2, Integer,
 * Animation2, Color, Dimen, Bool, Id, Menu, String). Styleable alone holds arrays and index-sized
 * values.
 */
package com.galrazo.chcradio;

/**
 * Resources is only a namespace. It declares no fields or methods of its own, and every nested
 * class is static, so callers write Resources.Dimen.A and the like without creating an object.
 */
public final class Resources {

    /**
     * Inside Resources, and in any file that imports Resources.Integer, the simple name Integer
     * means this class rather than java.lang.Integer. Code placed there that needs the boxed type
     * or its parsing methods must write java.lang.Integer in full. The eighteen values run from
     * 2130968576 for a to 2130968593 for r, each letter one above the letter before it.
     */
    public static final class Integer {

        /**
         * a holds the lowest value of the group, and each later letter adds one; for example j =
         * 2130968576 + 9 = 2130968585.
         */
        public static final int a = 2130968576;

        public static final int b = 2130968577;

        public static final int c = 2130968578;

        public static final int d = 2130968579;

        public static final int e = 2130968580;

        public static final int f = 2130968581;

        public static final int g = 2130968582;

        public static final int h = 2130968583;

        public static final int i = 2130968584;

        public static final int j = 2130968585;

        public static final int k = 2130968586;

        public static final int l = 2130968587;

        public static final int m = 2130968588;

        public static final int n = 2130968589;

        public static final int o = 2130968590;

        public static final int p = 2130968591;

        public static final int q = 2130968592;

        /**
         * r ends the run at 2130968593, seventeen above a, with no gaps before it.
         */
        public static final int r = 2130968593;
    }

    /**
     * The two values are declared in reverse numeric order: a is 2130771969 and b is one lower, at
     * 2130771968. Styleable.c repeats both as literals in ascending order, so a change here that
     * is not made there too would make them differ.
     */
    public static final class Attr {

        public static final int a = 2130771969;

        public static final int b = 2130771968;
    }

    /**
     * The 45 values fill 2131165184 through 2131165228, each used once, but their order has
     * nothing to do with the names. F is the lowest, i is the highest, and A sits at 2131165200,
     * sixteen above F. The upper-case names only go from A to S, so the run is split between 19
     * upper-case fields and 26 lower-case ones.
     */
    public static final class Dimen {

        public static final int A = 2131165200;

        public static final int B = 2131165205;

        public static final int C = 2131165203;

        public static final int D = 2131165204;

        public static final int E = 2131165185;

        /**
         * F holds the lowest value of the group, 2131165184, and E is one above it at 2131165185.
         */
        public static final int F = 2131165184;

        public static final int G = 2131165188;

        public static final int H = 2131165195;

        public static final int I = 2131165196;

        public static final int J = 2131165187;

        public static final int K = 2131165186;

        public static final int L = 2131165191;

        public static final int M = 2131165192;

        public static final int N = 2131165189;

        public static final int O = 2131165190;

        public static final int P = 2131165194;

        public static final int Q = 2131165193;

        public static final int R = 2131165206;

        /**
         * S, at 2131165221, sits between r (2131165220) and f (2131165222), far from R
         * (2131165206).
         */
        public static final int S = 2131165221;

        public static final int a = 2131165212;

        public static final int b = 2131165215;

        public static final int c = 2131165217;

        public static final int d = 2131165216;

        public static final int e = 2131165208;

        public static final int f = 2131165222;

        public static final int g = 2131165227;

        public static final int h = 2131165223;

        /**
         * i holds the highest value, 2131165228, which is F + 44. This matches a run of 45
         * distinct values.
         */
        public static final int i = 2131165228;

        public static final int j = 2131165207;

        public static final int k = 2131165214;

        public static final int l = 2131165224;

        public static final int m = 2131165225;

        public static final int n = 2131165213;

        public static final int o = 2131165218;

        public static final int p = 2131165219;

        public static final int q = 2131165226;

        public static final int r = 2131165220;

        public static final int s = 2131165210;

        public static final int t = 2131165211;

        public static final int u = 2131165209;

        public static final int v = 2131165201;

        public static final int w = 2131165202;

        public static final int x = 2131165197;

        public static final int y = 2131165198;

        public static final int z = 2131165199;
    }

    /**
     * The fourteen values cover 2131230720 through 2131230733, each used once. a takes the lowest
     * and n the highest, and the rest are out of name order: j (2131230721) and k (2131230722)
     * follow a directly, and e, i and f come next.
     */
    public static final class Bool {

        /**
         * a is the lowest value of the group, 2131230720; every other Bool value is between 1 and
         * 13 above it.
         */
        public static final int a = 2131230720;

        public static final int b = 2131230726;

        public static final int c = 2131230727;

        public static final int d = 2131230728;

        public static final int e = 2131230723;

        public static final int f = 2131230725;

        public static final int g = 2131230730;

        public static final int h = 2131230729;

        public static final int i = 2131230724;

        public static final int j = 2131230721;

        public static final int k = 2131230722;

        public static final int l = 2131230732;

        public static final int m = 2131230731;

        /**
         * n is the highest value, 2131230733, thirteen above a; l and m sit just below it, in
         * reverse order.
         */
        public static final int n = 2131230733;
    }

    /**
     * The 974 fields fill 2130837504 through 2130838477 without gaps. Most follow one scheme, with
     * each step adding one. The single lower-case letters a to z come first, then A to Z. Then
     * each two-letter prefix follows in turn, with its lower-case second letters before its
     * upper-case ones. Three fields, dL, jr and rs, fall outside this scheme and take the last
     * three numbers. Each of them shifts every later name one step lower than the plain scheme
     * would give.
     */
    public static final class Drawable2 {

        /**
         * A follows z (2130837529) at 2130837530, so the upper-case single letters start at a +
         * 26.
         */
        public static final int A = 2130837530;

        public static final int B = 2130837531;

        public static final int C = 2130837532;

        public static final int D = 2130837533;

        public static final int E = 2130837534;

        public static final int F = 2130837535;

        public static final int G = 2130837536;

        public static final int H = 2130837537;

        public static final int I = 2130837538;

        public static final int J = 2130837539;

        public static final int K = 2130837540;

        public static final int L = 2130837541;

        public static final int M = 2130837542;

        public static final int N = 2130837543;

        public static final int O = 2130837544;

        public static final int P = 2130837545;

        public static final int Q = 2130837546;

        public static final int R = 2130837547;

        public static final int S = 2130837548;

        public static final int T = 2130837549;

        public static final int U = 2130837550;

        public static final int V = 2130837551;

        public static final int W = 2130837552;

        public static final int X = 2130837553;

        public static final int Y = 2130837554;

        public static final int Z = 2130837555;

        /**
         * a holds 2130837504, the lowest value of the group and the base of the naming scheme. For
         * example, aa = a + 52 = 2130837556, because all 52 single-letter names come first.
         */
        public static final int a = 2130837504;

        /**
         * aA follows az (2130837581), so the upper-case half of the a-prefix block starts at a +
         * 78 = 2130837582.
         */
        public static final int aA = 2130837582;

        public static final int aB = 2130837583;

        public static final int aC = 2130837584;

        public static final int aD = 2130837585;

        public static final int aE = 2130837586;

        public static final int aF = 2130837587;

        public static final int aG = 2130837588;

        public static final int aH = 2130837589;

        public static final int aI = 2130837590;

        public static final int aJ = 2130837591;

        public static final int aK = 2130837592;

        public static final int aL = 2130837593;

        public static final int aM = 2130837594;

        public static final int aN = 2130837595;

        public static final int aO = 2130837596;

        public static final int aP = 2130837597;

        public static final int aQ = 2130837598;

        public static final int aR = 2130837599;

        public static final int aS = 2130837600;

        public static final int aT = 2130837601;

        public static final int aU = 2130837602;

        public static final int aV = 2130837603;

        public static final int aW = 2130837604;

        public static final int aX = 2130837605;

        public static final int aY = 2130837606;

        public static final int aZ = 2130837607;

        /**
         * aa opens the first two-letter block at 2130837556, directly after Z at 2130837555.
         */
        public static final int aa = 2130837556;

        public static final int ab = 2130837557;

        public static final int ac = 2130837558;

        public static final int ad = 2130837559;

        public static final int ae = 2130837560;

        public static final int af = 2130837561;

        public static final int ag = 2130837562;

        public static final int ah = 2130837563;

        public static final int ai = 2130837564;

        public static final int aj = 2130837565;

        public static final int ak = 2130837566;

        public static final int al = 2130837567;

        public static final int am = 2130837568;

        public static final int an = 2130837569;

        public static final int ao = 2130837570;

        public static final int ap = 2130837571;

        public static final int aq = 2130837572;

        public static final int ar = 2130837573;

        public static final int as = 2130837574;

        public static final int at = 2130837575;

        public static final int au = 2130837576;

        public static final int av = 2130837577;

        public static final int aw = 2130837578;

        public static final int ax = 2130837579;

        public static final int ay = 2130837580;

        public static final int az = 2130837581;

        public static final int b = 2130837505;

        /**
         * Each full two-letter prefix spans 52 values, so bA = aA + 52 = 2130837634.
         */
        public static final int bA = 2130837634;

        public static final int bB = 2130837635;

        public static final int bC = 2130837636;

        public static final int bD = 2130837637;

        public static final int bE = 2130837638;

        public static final int bF = 2130837639;

        public static final int bG = 2130837640;

        public static final int bH = 2130837641;

        public static final int bI = 2130837642;

        public static final int bJ = 2130837643;

        public static final int bK = 2130837644;

        public static final int bL = 2130837645;

        public static final int bM = 2130837646;

        public static final int bN = 2130837647;

        public static final int bO = 2130837648;

        public static final int bP = 2130837649;

        public static final int bQ = 2130837650;

        public static final int bR = 2130837651;

        public static final int bS = 2130837652;

        public static final int bT = 2130837653;

        public static final int bU = 2130837654;

        public static final int bV = 2130837655;

        public static final int bW = 2130837656;

        public static final int bX = 2130837657;

        public static final int bY = 2130837658;

        public static final int bZ = 2130837659;

        /**
         * ba = aa + 52 = 2130837608, which follows aZ (2130837607) directly.
         */
        public static final int ba = 2130837608;

        public static final int bb = 2130837609;

        public static final int bc = 2130837610;

        public static final int bd = 2130837611;

        public static final int be = 2130837612;

        public static final int bf = 2130837613;

        public static final int bg = 2130837614;

        public static final int bh = 2130837615;

        public static final int bi = 2130837616;

        public static final int bj = 2130837617;

        public static final int bk = 2130837618;

        public static final int bl = 2130837619;

        public static final int bm = 2130837620;

        public static final int bn = 2130837621;

        public static final int bo = 2130837622;

        public static final int bp = 2130837623;

        public static final int bq = 2130837624;

        public static final int br = 2130837625;

        public static final int bs = 2130837626;

        public static final int bt = 2130837627;

        public static final int bu = 2130837628;

        public static final int bv = 2130837629;

        public static final int bw = 2130837630;

        public static final int bx = 2130837631;

        public static final int by = 2130837632;

        public static final int bz = 2130837633;

        public static final int c = 2130837506;

        /**
         * cA = bA + 52 = 2130837686; the blocks before d still follow the plain scheme exactly.
         */
        public static final int cA = 2130837686;

        public static final int cB = 2130837687;

        public static final int cC = 2130837688;

        public static final int cD = 2130837689;

        public static final int cE = 2130837690;

        public static final int cF = 2130837691;

        public static final int cG = 2130837692;

        public static final int cH = 2130837693;

        public static final int cI = 2130837694;

        public static final int cJ = 2130837695;

        public static final int cK = 2130837696;

        public static final int cL = 2130837697;

        public static final int cM = 2130837698;

        public static final int cN = 2130837699;

        public static final int cO = 2130837700;

        public static final int cP = 2130837701;

        public static final int cQ = 2130837702;

        public static final int cR = 2130837703;

        public static final int cS = 2130837704;

        public static final int cT = 2130837705;

        public static final int cU = 2130837706;

        public static final int cV = 2130837707;

        public static final int cW = 2130837708;

        public static final int cX = 2130837709;

        public static final int cY = 2130837710;

        public static final int cZ = 2130837711;

        /**
         * ca = ba + 52 = 2130837660, the last prefix block opening before any out-of-sequence
         * field appears.
         */
        public static final int ca = 2130837660;

        public static final int cb = 2130837661;

        public static final int cc = 2130837662;

        public static final int cd = 2130837663;

        public static final int ce = 2130837664;

        public static final int cf = 2130837665;

        public static final int cg = 2130837666;

        public static final int ch = 2130837667;

        public static final int ci = 2130837668;

        public static final int cj = 2130837669;

        public static final int ck = 2130837670;

        public static final int cl = 2130837671;

        public static final int cm = 2130837672;

        public static final int cn = 2130837673;

        public static final int co = 2130837674;

        public static final int cp = 2130837675;

        public static final int cq = 2130837676;

        public static final int cr = 2130837677;

        public static final int cs = 2130837678;

        public static final int ct = 2130837679;

        public static final int cu = 2130837680;

        public static final int cv = 2130837681;

        public static final int cw = 2130837682;

        public static final int cx = 2130837683;

        public static final int cy = 2130837684;

        public static final int cz = 2130837685;

        public static final int d = 2130837507;

        public static final int dA = 2130837738;

        public static final int dB = 2130837739;

        public static final int dC = 2130837740;

        public static final int dD = 2130837741;

        public static final int dE = 2130837742;

        public static final int dF = 2130837743;

        public static final int dG = 2130837744;

        public static final int dH = 2130837745;

        public static final int dI = 2130837746;

        public static final int dJ = 2130837747;

        public static final int dK = 2130837748;

        /**
         * dL falls outside the sequence. It holds 2130838476, one of the three values above rL,
         * while its neighbours dK (2130837748) and dM (2130837749) are adjacent. From dM onward,
         * every value is therefore one lower than the plain scheme gives, until jr lowers it by
         * one more.
         */
        public static final int dL = 2130838476;

        public static final int dM = 2130837749;

        public static final int dN = 2130837750;

        public static final int dO = 2130837751;

        public static final int dP = 2130837752;

        public static final int dQ = 2130837753;

        public static final int dR = 2130837754;

        public static final int dS = 2130837755;

        public static final int dT = 2130837756;

        public static final int dU = 2130837757;

        public static final int dV = 2130837758;

        public static final int dW = 2130837759;

        public static final int dX = 2130837760;

        public static final int dY = 2130837761;

        public static final int dZ = 2130837762;

        /**
         * da = ca + 52 = 2130837712, so the d block still opens where the plain scheme puts it.
         */
        public static final int da = 2130837712;

        public static final int db = 2130837713;

        public static final int dc = 2130837714;

        public static final int dd = 2130837715;

        public static final int de = 2130837716;

        public static final int df = 2130837717;

        public static final int dg = 2130837718;

        public static final int dh = 2130837719;

        public static final int di = 2130837720;

        public static final int dj = 2130837721;

        public static final int dk = 2130837722;

        public static final int dl = 2130837723;

        public static final int dm = 2130837724;

        public static final int dn = 2130837725;

        /**
         * do_ holds 2130837726, between dn and dp. Its underscore cannot be dropped, because do is
         * a Java keyword and cannot be a field name.
         */
        public static final int do_ = 2130837726;

        public static final int dp = 2130837727;

        public static final int dq = 2130837728;

        public static final int dr = 2130837729;

        public static final int ds = 2130837730;

        public static final int dt = 2130837731;

        public static final int du = 2130837732;

        public static final int dv = 2130837733;

        public static final int dw = 2130837734;

        public static final int dx = 2130837735;

        public static final int dy = 2130837736;

        public static final int dz = 2130837737;

        public static final int e = 2130837508;

        /**
         * eA = ea + 26 = 2130837789. Inside a full block the halves keep their plain spacing; only
         * the block start has moved.
         */
        public static final int eA = 2130837789;

        public static final int eB = 2130837790;

        public static final int eC = 2130837791;

        public static final int eD = 2130837792;

        public static final int eE = 2130837793;

        public static final int eF = 2130837794;

        public static final int eG = 2130837795;

        public static final int eH = 2130837796;

        public static final int eI = 2130837797;

        public static final int eJ = 2130837798;

        public static final int eK = 2130837799;

        public static final int eL = 2130837800;

        public static final int eM = 2130837801;

        public static final int eN = 2130837802;

        public static final int eO = 2130837803;

        public static final int eP = 2130837804;

        public static final int eQ = 2130837805;

        public static final int eR = 2130837806;

        public static final int eS = 2130837807;

        public static final int eT = 2130837808;

        public static final int eU = 2130837809;

        public static final int eV = 2130837810;

        public static final int eW = 2130837811;

        public static final int eX = 2130837812;

        public static final int eY = 2130837813;

        public static final int eZ = 2130837814;

        /**
         * dL has left the d block, so ea is 2130837763, only 51 above da instead of 52.
         */
        public static final int ea = 2130837763;

        public static final int eb = 2130837764;

        public static final int ec = 2130837765;

        public static final int ed = 2130837766;

        public static final int ee = 2130837767;

        public static final int ef = 2130837768;

        public static final int eg = 2130837769;

        public static final int eh = 2130837770;

        public static final int ei = 2130837771;

        public static final int ej = 2130837772;

        public static final int ek = 2130837773;

        public static final int el = 2130837774;

        public static final int em = 2130837775;

        public static final int en = 2130837776;

        public static final int eo = 2130837777;

        public static final int ep = 2130837778;

        public static final int eq = 2130837779;

        public static final int er = 2130837780;

        public static final int es = 2130837781;

        public static final int et = 2130837782;

        public static final int eu = 2130837783;

        public static final int ev = 2130837784;

        public static final int ew = 2130837785;

        public static final int ex = 2130837786;

        public static final int ey = 2130837787;

        public static final int ez = 2130837788;

        public static final int f = 2130837509;

        public static final int fA = 2130837841;

        public static final int fB = 2130837842;

        public static final int fC = 2130837843;

        public static final int fD = 2130837844;

        public static final int fE = 2130837845;

        public static final int fF = 2130837846;

        public static final int fG = 2130837847;

        public static final int fH = 2130837848;

        public static final int fI = 2130837849;

        public static final int fJ = 2130837850;

        public static final int fK = 2130837851;

        public static final int fL = 2130837852;

        public static final int fM = 2130837853;

        public static final int fN = 2130837854;

        public static final int fO = 2130837855;

        public static final int fP = 2130837856;

        public static final int fQ = 2130837857;

        public static final int fR = 2130837858;

        public static final int fS = 2130837859;

        public static final int fT = 2130837860;

        public static final int fU = 2130837861;

        public static final int fV = 2130837862;

        public static final int fW = 2130837863;

        public static final int fX = 2130837864;

        public static final int fY = 2130837865;

        public static final int fZ = 2130837866;

        /**
         * fa is 2130837815, 52 above ea, because the e block is complete; the one-step shift from
         * dL is carried forward unchanged.
         */
        public static final int fa = 2130837815;

        public static final int fb = 2130837816;

        public static final int fc = 2130837817;

        public static final int fd = 2130837818;

        public static final int fe = 2130837819;

        public static final int ff = 2130837820;

        public static final int fg = 2130837821;

        public static final int fh = 2130837822;

        public static final int fi = 2130837823;

        public static final int fj = 2130837824;

        public static final int fk = 2130837825;

        public static final int fl = 2130837826;

        public static final int fm = 2130837827;

        public static final int fn = 2130837828;

        public static final int fo = 2130837829;

        public static final int fp = 2130837830;

        public static final int fq = 2130837831;

        public static final int fr = 2130837832;

        public static final int fs = 2130837833;

        public static final int ft = 2130837834;

        public static final int fu = 2130837835;

        public static final int fv = 2130837836;

        public static final int fw = 2130837837;

        public static final int fx = 2130837838;

        public static final int fy = 2130837839;

        public static final int fz = 2130837840;

        public static final int g = 2130837510;

        public static final int gA = 2130837893;

        public static final int gB = 2130837894;

        public static final int gC = 2130837895;

        public static final int gD = 2130837896;

        public static final int gE = 2130837897;

        public static final int gF = 2130837898;

        public static final int gG = 2130837899;

        public static final int gH = 2130837900;

        public static final int gI = 2130837901;

        public static final int gJ = 2130837902;

        public static final int gK = 2130837903;

        public static final int gL = 2130837904;

        public static final int gM = 2130837905;

        public static final int gN = 2130837906;

        public static final int gO = 2130837907;

        public static final int gP = 2130837908;

        public static final int gQ = 2130837909;

        public static final int gR = 2130837910;

        public static final int gS = 2130837911;

        public static final int gT = 2130837912;

        public static final int gU = 2130837913;

        public static final int gV = 2130837914;

        public static final int gW = 2130837915;

        public static final int gX = 2130837916;

        public static final int gY = 2130837917;

        public static final int gZ = 2130837918;

        public static final int ga = 2130837867;

        public static final int gb = 2130837868;

        public static final int gc = 2130837869;

        public static final int gd = 2130837870;

        public static final int ge = 2130837871;

        public static final int gf = 2130837872;

        public static final int gg = 2130837873;

        public static final int gh = 2130837874;

        public static final int gi = 2130837875;

        public static final int gj = 2130837876;

        public static final int gk = 2130837877;

        public static final int gl = 2130837878;

        public static final int gm = 2130837879;

        public static final int gn = 2130837880;

        public static final int go = 2130837881;

        public static final int gp = 2130837882;

        public static final int gq = 2130837883;

        public static final int gr = 2130837884;

        public static final int gs = 2130837885;

        public static final int gt = 2130837886;

        public static final int gu = 2130837887;

        public static final int gv = 2130837888;

        public static final int gw = 2130837889;

        public static final int gx = 2130837890;

        public static final int gy = 2130837891;

        public static final int gz = 2130837892;

        public static final int h = 2130837511;

        public static final int hA = 2130837945;

        public static final int hB = 2130837946;

        public static final int hC = 2130837947;

        public static final int hD = 2130837948;

        public static final int hE = 2130837949;

        public static final int hF = 2130837950;

        public static final int hG = 2130837951;

        public static final int hH = 2130837952;

        public static final int hI = 2130837953;

        public static final int hJ = 2130837954;

        public static final int hK = 2130837955;

        public static final int hL = 2130837956;

        public static final int hM = 2130837957;

        public static final int hN = 2130837958;

        public static final int hO = 2130837959;

        public static final int hP = 2130837960;

        public static final int hQ = 2130837961;

        public static final int hR = 2130837962;

        public static final int hS = 2130837963;

        public static final int hT = 2130837964;

        public static final int hU = 2130837965;

        public static final int hV = 2130837966;

        public static final int hW = 2130837967;

        public static final int hX = 2130837968;

        public static final int hY = 2130837969;

        public static final int hZ = 2130837970;

        public static final int ha = 2130837919;

        public static final int hb = 2130837920;

        public static final int hc = 2130837921;

        public static final int hd = 2130837922;

        public static final int he = 2130837923;

        public static final int hf = 2130837924;

        public static final int hg = 2130837925;

        public static final int hh = 2130837926;

        public static final int hi = 2130837927;

        public static final int hj = 2130837928;

        public static final int hk = 2130837929;

        public static final int hl = 2130837930;

        public static final int hm = 2130837931;

        public static final int hn = 2130837932;

        public static final int ho = 2130837933;

        public static final int hp = 2130837934;

        public static final int hq = 2130837935;

        public static final int hr = 2130837936;

        public static final int hs = 2130837937;

        public static final int ht = 2130837938;

        public static final int hu = 2130837939;

        public static final int hv = 2130837940;

        public static final int hw = 2130837941;

        public static final int hx = 2130837942;

        public static final int hy = 2130837943;

        public static final int hz = 2130837944;

        public static final int i = 2130837512;

        public static final int iA = 2130837997;

        public static final int iB = 2130837998;

        public static final int iC = 2130837999;

        public static final int iD = 2130838000;

        public static final int iE = 2130838001;

        public static final int iF = 2130838002;

        public static final int iG = 2130838003;

        public static final int iH = 2130838004;

        public static final int iI = 2130838005;

        public static final int iJ = 2130838006;

        public static final int iK = 2130838007;

        public static final int iL = 2130838008;

        public static final int iM = 2130838009;

        public static final int iN = 2130838010;

        public static final int iO = 2130838011;

        public static final int iP = 2130838012;

        public static final int iQ = 2130838013;

        public static final int iR = 2130838014;

        public static final int iS = 2130838015;

        public static final int iT = 2130838016;

        public static final int iU = 2130838017;

        public static final int iV = 2130838018;

        public static final int iW = 2130838019;

        public static final int iX = 2130838020;

        public static final int iY = 2130838021;

        public static final int iZ = 2130838022;

        public static final int ia = 2130837971;

        public static final int ib = 2130837972;

        public static final int ic = 2130837973;

        public static final int id = 2130837974;

        public static final int ie = 2130837975;

        /**
         * if_ holds 2130837976, between ie and ig. As with do_, the underscore is needed because
         * if is a Java keyword.
         */
        public static final int if_ = 2130837976;

        public static final int ig = 2130837977;

        public static final int ih = 2130837978;

        public static final int ii = 2130837979;

        public static final int ij = 2130837980;

        public static final int ik = 2130837981;

        public static final int il = 2130837982;

        public static final int im = 2130837983;

        public static final int in = 2130837984;

        public static final int io = 2130837985;

        public static final int ip = 2130837986;

        public static final int iq = 2130837987;

        public static final int ir = 2130837988;

        public static final int is = 2130837989;

        public static final int it = 2130837990;

        public static final int iu = 2130837991;

        public static final int iv = 2130837992;

        public static final int iw = 2130837993;

        public static final int ix = 2130837994;

        public static final int iy = 2130837995;

        public static final int iz = 2130837996;

        public static final int j = 2130837513;

        public static final int jA = 2130838048;

        public static final int jB = 2130838049;

        public static final int jC = 2130838050;

        public static final int jD = 2130838051;

        public static final int jE = 2130838052;

        public static final int jF = 2130838053;

        public static final int jG = 2130838054;

        public static final int jH = 2130838055;

        public static final int jI = 2130838056;

        public static final int jJ = 2130838057;

        public static final int jK = 2130838058;

        public static final int jL = 2130838059;

        public static final int jM = 2130838060;

        public static final int jN = 2130838061;

        public static final int jO = 2130838062;

        public static final int jP = 2130838063;

        public static final int jQ = 2130838064;

        public static final int jR = 2130838065;

        public static final int jS = 2130838066;

        public static final int jT = 2130838067;

        public static final int jU = 2130838068;

        public static final int jV = 2130838069;

        public static final int jW = 2130838070;

        public static final int jX = 2130838071;

        public static final int jY = 2130838072;

        public static final int jZ = 2130838073;

        /**
         * ja is 2130838023. The plain scheme would give 2130838024 (a + 52 + 9 × 52); the value is
         * one lower because of dL.
         */
        public static final int ja = 2130838023;

        public static final int jb = 2130838024;

        public static final int jc = 2130838025;

        public static final int jd = 2130838026;

        public static final int je = 2130838027;

        public static final int jf = 2130838028;

        public static final int jg = 2130838029;

        public static final int jh = 2130838030;

        public static final int ji = 2130838031;

        public static final int jj = 2130838032;

        public static final int jk = 2130838033;

        public static final int jl = 2130838034;

        public static final int jm = 2130838035;

        public static final int jn = 2130838036;

        public static final int jo = 2130838037;

        public static final int jp = 2130838038;

        public static final int jq = 2130838039;

        /**
         * jr is the second field outside the sequence. It holds 2130838477, the highest value of
         * the group, while jq (2130838039) and js (2130838040) are adjacent. From js onward,
         * values sit two below the plain scheme.
         */
        public static final int jr = 2130838477;

        public static final int js = 2130838040;

        public static final int jt = 2130838041;

        public static final int ju = 2130838042;

        public static final int jv = 2130838043;

        public static final int jw = 2130838044;

        public static final int jx = 2130838045;

        public static final int jy = 2130838046;

        public static final int jz = 2130838047;

        public static final int k = 2130837514;

        public static final int kA = 2130838100;

        public static final int kB = 2130838101;

        public static final int kC = 2130838102;

        public static final int kD = 2130838103;

        public static final int kE = 2130838104;

        public static final int kF = 2130838105;

        public static final int kG = 2130838106;

        public static final int kH = 2130838107;

        public static final int kI = 2130838108;

        public static final int kJ = 2130838109;

        public static final int kK = 2130838110;

        public static final int kL = 2130838111;

        public static final int kM = 2130838112;

        public static final int kN = 2130838113;

        public static final int kO = 2130838114;

        public static final int kP = 2130838115;

        public static final int kQ = 2130838116;

        public static final int kR = 2130838117;

        public static final int kS = 2130838118;

        public static final int kT = 2130838119;

        public static final int kU = 2130838120;

        public static final int kV = 2130838121;

        public static final int kW = 2130838122;

        public static final int kX = 2130838123;

        public static final int kY = 2130838124;

        public static final int kZ = 2130838125;

        /**
         * ka is 2130838074, 51 above ja (2130838023), because jr has left the j block.
         */
        public static final int ka = 2130838074;

        public static final int kb = 2130838075;

        public static final int kc = 2130838076;

        public static final int kd = 2130838077;

        public static final int ke = 2130838078;

        public static final int kf = 2130838079;

        public static final int kg = 2130838080;

        public static final int kh = 2130838081;

        public static final int ki = 2130838082;

        public static final int kj = 2130838083;

        public static final int kk = 2130838084;

        public static final int kl = 2130838085;

        public static final int km = 2130838086;

        public static final int kn = 2130838087;

        public static final int ko = 2130838088;

        public static final int kp = 2130838089;

        public static final int kq = 2130838090;

        public static final int kr = 2130838091;

        public static final int ks = 2130838092;

        public static final int kt = 2130838093;

        public static final int ku = 2130838094;

        public static final int kv = 2130838095;

        public static final int kw = 2130838096;

        public static final int kx = 2130838097;

        public static final int ky = 2130838098;

        public static final int kz = 2130838099;

        public static final int l = 2130837515;

        public static final int lA = 2130838152;

        public static final int lB = 2130838153;

        public static final int lC = 2130838154;

        public static final int lD = 2130838155;

        public static final int lE = 2130838156;

        public static final int lF = 2130838157;

        public static final int lG = 2130838158;

        public static final int lH = 2130838159;

        public static final int lI = 2130838160;

        public static final int lJ = 2130838161;

        public static final int lK = 2130838162;

        public static final int lL = 2130838163;

        public static final int lM = 2130838164;

        public static final int lN = 2130838165;

        public static final int lO = 2130838166;

        public static final int lP = 2130838167;

        public static final int lQ = 2130838168;

        public static final int lR = 2130838169;

        public static final int lS = 2130838170;

        public static final int lT = 2130838171;

        public static final int lU = 2130838172;

        public static final int lV = 2130838173;

        public static final int lW = 2130838174;

        public static final int lX = 2130838175;

        public static final int lY = 2130838176;

        public static final int lZ = 2130838177;

        public static final int la = 2130838126;

        public static final int lb = 2130838127;

        public static final int lc = 2130838128;

        public static final int ld = 2130838129;

        public static final int le = 2130838130;

        public static final int lf = 2130838131;

        public static final int lg = 2130838132;

        public static final int lh = 2130838133;

        public static final int li = 2130838134;

        public static final int lj = 2130838135;

        public static final int lk = 2130838136;

        public static final int ll = 2130838137;

        public static final int lm = 2130838138;

        public static final int ln = 2130838139;

        public static final int lo = 2130838140;

        public static final int lp = 2130838141;

        public static final int lq = 2130838142;

        public static final int lr = 2130838143;

        public static final int ls = 2130838144;

        public static final int lt = 2130838145;

        public static final int lu = 2130838146;

        public static final int lv = 2130838147;

        public static final int lw = 2130838148;

        public static final int lx = 2130838149;

        public static final int ly = 2130838150;

        public static final int lz = 2130838151;

        public static final int m = 2130837516;

        public static final int mA = 2130838204;

        public static final int mB = 2130838205;

        public static final int mC = 2130838206;

        public static final int mD = 2130838207;

        public static final int mE = 2130838208;

        public static final int mF = 2130838209;

        public static final int mG = 2130838210;

        public static final int mH = 2130838211;

        public static final int mI = 2130838212;

        public static final int mJ = 2130838213;

        public static final int mK = 2130838214;

        public static final int mL = 2130838215;

        public static final int mM = 2130838216;

        public static final int mN = 2130838217;

        public static final int mO = 2130838218;

        public static final int mP = 2130838219;

        public static final int mQ = 2130838220;

        public static final int mR = 2130838221;

        public static final int mS = 2130838222;

        public static final int mT = 2130838223;

        public static final int mU = 2130838224;

        public static final int mV = 2130838225;

        public static final int mW = 2130838226;

        public static final int mX = 2130838227;

        public static final int mY = 2130838228;

        public static final int mZ = 2130838229;

        public static final int ma = 2130838178;

        public static final int mb = 2130838179;

        public static final int mc = 2130838180;

        public static final int md = 2130838181;

        public static final int me = 2130838182;

        public static final int mf = 2130838183;

        public static final int mg = 2130838184;

        public static final int mh = 2130838185;

        public static final int mi = 2130838186;

        public static final int mj = 2130838187;

        public static final int mk = 2130838188;

        public static final int ml = 2130838189;

        public static final int mm = 2130838190;

        public static final int mn = 2130838191;

        public static final int mo = 2130838192;

        public static final int mp = 2130838193;

        public static final int mq = 2130838194;

        public static final int mr = 2130838195;

        public static final int ms = 2130838196;

        public static final int mt = 2130838197;

        public static final int mu = 2130838198;

        public static final int mv = 2130838199;

        public static final int mw = 2130838200;

        public static final int mx = 2130838201;

        public static final int my = 2130838202;

        public static final int mz = 2130838203;

        public static final int n = 2130837517;

        public static final int nA = 2130838256;

        public static final int nB = 2130838257;

        public static final int nC = 2130838258;

        public static final int nD = 2130838259;

        public static final int nE = 2130838260;

        public static final int nF = 2130838261;

        public static final int nG = 2130838262;

        public static final int nH = 2130838263;

        public static final int nI = 2130838264;

        public static final int nJ = 2130838265;

        public static final int nK = 2130838266;

        public static final int nL = 2130838267;

        public static final int nM = 2130838268;

        public static final int nN = 2130838269;

        public static final int nO = 2130838270;

        public static final int nP = 2130838271;

        public static final int nQ = 2130838272;

        public static final int nR = 2130838273;

        public static final int nS = 2130838274;

        public static final int nT = 2130838275;

        public static final int nU = 2130838276;

        public static final int nV = 2130838277;

        public static final int nW = 2130838278;

        public static final int nX = 2130838279;

        public static final int nY = 2130838280;

        public static final int nZ = 2130838281;

        public static final int na = 2130838230;

        public static final int nb = 2130838231;

        public static final int nc = 2130838232;

        public static final int nd = 2130838233;

        public static final int ne = 2130838234;

        public static final int nf = 2130838235;

        public static final int ng = 2130838236;

        public static final int nh = 2130838237;

        public static final int ni = 2130838238;

        public static final int nj = 2130838239;

        public static final int nk = 2130838240;

        public static final int nl = 2130838241;

        public static final int nm = 2130838242;

        public static final int nn = 2130838243;

        public static final int no = 2130838244;

        public static final int np = 2130838245;

        public static final int nq = 2130838246;

        public static final int nr = 2130838247;

        public static final int ns = 2130838248;

        public static final int nt = 2130838249;

        public static final int nu = 2130838250;

        public static final int nv = 2130838251;

        public static final int nw = 2130838252;

        public static final int nx = 2130838253;

        public static final int ny = 2130838254;

        public static final int nz = 2130838255;

        public static final int o = 2130837518;

        public static final int oA = 2130838308;

        public static final int oB = 2130838309;

        public static final int oC = 2130838310;

        public static final int oD = 2130838311;

        public static final int oE = 2130838312;

        public static final int oF = 2130838313;

        public static final int oG = 2130838314;

        public static final int oH = 2130838315;

        public static final int oI = 2130838316;

        public static final int oJ = 2130838317;

        public static final int oK = 2130838318;

        public static final int oL = 2130838319;

        public static final int oM = 2130838320;

        public static final int oN = 2130838321;

        public static final int oO = 2130838322;

        public static final int oP = 2130838323;

        public static final int oQ = 2130838324;

        public static final int oR = 2130838325;

        public static final int oS = 2130838326;

        public static final int oT = 2130838327;

        public static final int oU = 2130838328;

        public static final int oV = 2130838329;

        public static final int oW = 2130838330;

        public static final int oX = 2130838331;

        public static final int oY = 2130838332;

        public static final int oZ = 2130838333;

        public static final int oa = 2130838282;

        public static final int ob = 2130838283;

        public static final int oc = 2130838284;

        public static final int od = 2130838285;

        public static final int oe = 2130838286;

        public static final int of = 2130838287;

        public static final int og = 2130838288;

        public static final int oh = 2130838289;

        public static final int oi = 2130838290;

        public static final int oj = 2130838291;

        public static final int ok = 2130838292;

        public static final int ol = 2130838293;

        public static final int om = 2130838294;

        public static final int on = 2130838295;

        public static final int oo = 2130838296;

        public static final int op = 2130838297;

        public static final int oq = 2130838298;

        public static final int or = 2130838299;

        public static final int os = 2130838300;

        public static final int ot = 2130838301;

        public static final int ou = 2130838302;

        public static final int ov = 2130838303;

        public static final int ow = 2130838304;

        public static final int ox = 2130838305;

        public static final int oy = 2130838306;

        public static final int oz = 2130838307;

        public static final int p = 2130837519;

        public static final int pA = 2130838360;

        public static final int pB = 2130838361;

        public static final int pC = 2130838362;

        public static final int pD = 2130838363;

        public static final int pE = 2130838364;

        public static final int pF = 2130838365;

        public static final int pG = 2130838366;

        public static final int pH = 2130838367;

        public static final int pI = 2130838368;

        public static final int pJ = 2130838369;

        public static final int pK = 2130838370;

        public static final int pL = 2130838371;

        public static final int pM = 2130838372;

        public static final int pN = 2130838373;

        public static final int pO = 2130838374;

        public static final int pP = 2130838375;

        public static final int pQ = 2130838376;

        public static final int pR = 2130838377;

        public static final int pS = 2130838378;

        public static final int pT = 2130838379;

        public static final int pU = 2130838380;

        public static final int pV = 2130838381;

        public static final int pW = 2130838382;

        public static final int pX = 2130838383;

        public static final int pY = 2130838384;

        public static final int pZ = 2130838385;

        public static final int pa = 2130838334;

        public static final int pb = 2130838335;

        public static final int pc = 2130838336;

        public static final int pd = 2130838337;

        public static final int pe = 2130838338;

        public static final int pf = 2130838339;

        public static final int pg = 2130838340;

        public static final int ph = 2130838341;

        public static final int pi = 2130838342;

        public static final int pj = 2130838343;

        public static final int pk = 2130838344;

        public static final int pl = 2130838345;

        public static final int pm = 2130838346;

        public static final int pn = 2130838347;

        public static final int po = 2130838348;

        public static final int pp = 2130838349;

        public static final int pq = 2130838350;

        public static final int pr = 2130838351;

        public static final int ps = 2130838352;

        public static final int pt = 2130838353;

        public static final int pu = 2130838354;

        public static final int pv = 2130838355;

        public static final int pw = 2130838356;

        public static final int px = 2130838357;

        public static final int py = 2130838358;

        public static final int pz = 2130838359;

        public static final int q = 2130837520;

        public static final int qA = 2130838412;

        public static final int qB = 2130838413;

        public static final int qC = 2130838414;

        public static final int qD = 2130838415;

        public static final int qE = 2130838416;

        public static final int qF = 2130838417;

        public static final int qG = 2130838418;

        public static final int qH = 2130838419;

        public static final int qI = 2130838420;

        public static final int qJ = 2130838421;

        public static final int qK = 2130838422;

        public static final int qL = 2130838423;

        public static final int qM = 2130838424;

        public static final int qN = 2130838425;

        public static final int qO = 2130838426;

        public static final int qP = 2130838427;

        public static final int qQ = 2130838428;

        public static final int qR = 2130838429;

        public static final int qS = 2130838430;

        public static final int qT = 2130838431;

        public static final int qU = 2130838432;

        public static final int qV = 2130838433;

        public static final int qW = 2130838434;

        public static final int qX = 2130838435;

        public static final int qY = 2130838436;

        public static final int qZ = 2130838437;

        public static final int qa = 2130838386;

        public static final int qb = 2130838387;

        public static final int qc = 2130838388;

        public static final int qd = 2130838389;

        public static final int qe = 2130838390;

        public static final int qf = 2130838391;

        public static final int qg = 2130838392;

        public static final int qh = 2130838393;

        public static final int qi = 2130838394;

        public static final int qj = 2130838395;

        public static final int qk = 2130838396;

        public static final int ql = 2130838397;

        public static final int qm = 2130838398;

        public static final int qn = 2130838399;

        public static final int qo = 2130838400;

        public static final int qp = 2130838401;

        public static final int qq = 2130838402;

        public static final int qr = 2130838403;

        public static final int qs = 2130838404;

        public static final int qt = 2130838405;

        public static final int qu = 2130838406;

        public static final int qv = 2130838407;

        public static final int qw = 2130838408;

        public static final int qx = 2130838409;

        public static final int qy = 2130838410;

        public static final int qz = 2130838411;

        public static final int r = 2130837521;

        /**
         * rA = ra + 25 = 2130838463. The gap is 25, not 26, because rs has left the lower-case
         * half of the r block.
         */
        public static final int rA = 2130838463;

        public static final int rB = 2130838464;

        public static final int rC = 2130838465;

        public static final int rD = 2130838466;

        public static final int rE = 2130838467;

        public static final int rF = 2130838468;

        public static final int rG = 2130838469;

        public static final int rH = 2130838470;

        public static final int rI = 2130838471;

        public static final int rJ = 2130838472;

        public static final int rK = 2130838473;

        /**
         * rL, at 2130838474, ends the named sequence; only rs, dL and jr lie above it, in that
         * order.
         */
        public static final int rL = 2130838474;

        /**
         * ra is 2130838438, two below its plain-scheme value of 2130838440, because of dL and jr.
         * The r block stops at rL, so its 38 fields fall short of a full 52.
         */
        public static final int ra = 2130838438;

        public static final int rb = 2130838439;

        public static final int rc = 2130838440;

        public static final int rd = 2130838441;

        public static final int re = 2130838442;

        public static final int rf = 2130838443;

        public static final int rg = 2130838444;

        public static final int rh = 2130838445;

        public static final int ri = 2130838446;

        public static final int rj = 2130838447;

        public static final int rk = 2130838448;

        public static final int rl = 2130838449;

        public static final int rm = 2130838450;

        public static final int rn = 2130838451;

        public static final int ro = 2130838452;

        public static final int rp = 2130838453;

        public static final int rq = 2130838454;

        public static final int rr = 2130838455;

        /**
         * rs holds 2130838475, the first value above rL. Its neighbours rr (2130838455) and rt
         * (2130838456) are adjacent, so the rest of the r block sits three below the plain scheme.
         */
        public static final int rs = 2130838475;

        public static final int rt = 2130838456;

        public static final int ru = 2130838457;

        public static final int rv = 2130838458;

        public static final int rw = 2130838459;

        public static final int rx = 2130838460;

        public static final int ry = 2130838461;

        public static final int rz = 2130838462;

        /**
         * s through z continue the single lower-case letters, from 2130837522 to 2130837529, one
         * apart.
         */
        public static final int s = 2130837522;

        public static final int t = 2130837523;

        public static final int u = 2130837524;

        public static final int v = 2130837525;

        public static final int w = 2130837526;

        public static final int x = 2130837527;

        public static final int y = 2130837528;

        /**
         * z (2130837529) ends the single lower-case letters, and A follows at the next value.
         */
        public static final int z = 2130837529;
    }

    /**
     * Inside Resources, and wherever Resources.String is imported, the simple name String means
     * this class. Text values in such code must be written as java.lang.String. Unlike Drawable2
     * and Layout2, the values do not rise with the names. a is 2131427570, cB holds the lowest
     * value (2131427328) and gr the highest (2131428287), while many small clusters of related
     * names share short runs in shuffled order.
     */
    public static final class String {

        public static final int A = 2131427594;

        public static final int B = 2131427595;

        public static final int C = 2131427592;

        public static final int D = 2131427598;

        public static final int E = 2131427599;

        public static final int F = 2131427597;

        public static final int G = 2131427596;

        public static final int H = 2131427897;

        public static final int I = 2131427544;

        public static final int J = 2131427472;

        public static final int K = 2131427470;

        public static final int L = 2131427799;

        public static final int M = 2131427800;

        public static final int N = 2131427693;

        public static final int O = 2131427440;

        public static final int P = 2131427378;

        public static final int Q = 2131427899;

        public static final int R = 2131427898;

        public static final int S = 2131427942;

        /**
         * T through Z lie in 2131427352 to 2131427358. Z is the lowest and T the highest, and the
         * values fall as the letters rise, except that X (2131427353) sits below Y (2131427354).
         */
        public static final int T = 2131427358;

        public static final int U = 2131427357;

        public static final int V = 2131427356;

        public static final int W = 2131427355;

        public static final int X = 2131427353;

        public static final int Y = 2131427354;

        public static final int Z = 2131427352;

        public static final int a = 2131427570;

        public static final int aA = 2131427539;

        public static final int aB = 2131427947;

        public static final int aC = 2131427963;

        public static final int aD = 2131427950;

        public static final int aE = 2131427953;

        public static final int aF = 2131427957;

        public static final int aG = 2131427960;

        public static final int aH = 2131427491;

        public static final int aI = 2131428275;

        public static final int aJ = 2131427835;

        public static final int aK = 2131427825;

        public static final int aL = 2131427349;

        public static final int aM = 2131427831;

        public static final int aN = 2131427492;

        public static final int aO = 2131427836;

        public static final int aP = 2131427982;

        public static final int aQ = 2131428277;

        public static final int aR = 2131427495;

        public static final int aS = 2131427829;

        public static final int aT = 2131427823;

        public static final int aU = 2131427827;

        public static final int aV = 2131427824;

        public static final int aW = 2131427817;

        public static final int aX = 2131427833;

        public static final int aY = 2131428276;

        public static final int aZ = 2131427945;

        public static final int aa = 2131427863;

        public static final int ab = 2131427966;

        public static final int ac = 2131427342;

        public static final int ad = 2131427514;

        public static final int ae = 2131427908;

        public static final int af = 2131427475;

        public static final int ag = 2131427474;

        public static final int ah = 2131427820;

        public static final int ai = 2131427822;

        public static final int aj = 2131427541;

        public static final int ak = 2131427860;

        public static final int al = 2131428193;

        public static final int am = 2131427753;

        public static final int an = 2131427757;

        public static final int ao = 2131427750;

        public static final int ap = 2131427749;

        public static final int aq = 2131427761;

        public static final int ar = 2131427567;

        public static final int as = 2131428224;

        public static final int at = 2131428225;

        public static final int au = 2131427383;

        public static final int av = 2131427640;

        public static final int aw = 2131428197;

        public static final int ax = 2131427393;

        public static final int ay = 2131428180;

        public static final int az = 2131427519;

        public static final int b = 2131427915;

        public static final int bA = 2131427875;

        public static final int bB = 2131427837;

        public static final int bC = 2131427419;

        public static final int bD = 2131428201;

        public static final int bE = 2131427459;

        public static final int bF = 2131427502;

        public static final int bG = 2131427499;

        public static final int bH = 2131427661;

        public static final int bI = 2131427550;

        public static final int bJ = 2131427576;

        public static final int bK = 2131427611;

        public static final int bL = 2131427612;

        public static final int bM = 2131427600;

        public static final int bN = 2131427639;

        public static final int bO = 2131427924;

        public static final int bP = 2131427710;

        public static final int bQ = 2131427721;

        public static final int bR = 2131428284;

        public static final int bS = 2131427508;

        public static final int bT = 2131427505;

        public static final int bU = 2131427504;

        public static final int bV = 2131427507;

        public static final int bW = 2131427506;

        public static final int bX = 2131428109;

        public static final int bY = 2131428226;

        public static final int bZ = 2131428252;

        public static final int ba = 2131427826;

        public static final int bb = 2131427421;

        public static final int bc = 2131427493;

        public static final int bd = 2131427828;

        public static final int be = 2131428034;

        public static final int bf = 2131428009;

        public static final int bg = 2131428029;

        public static final int bh = 2131428018;

        public static final int bi = 2131428033;

        public static final int bj = 2131428021;

        public static final int bk = 2131428011;

        public static final int bl = 2131428025;

        public static final int bm = 2131428027;

        public static final int bn = 2131428032;

        public static final int bo = 2131428010;

        public static final int bp = 2131428030;

        public static final int bq = 2131428015;

        public static final int br = 2131427388;

        public static final int bs = 2131427375;

        public static final int bt = 2131427806;

        public static final int bu = 2131427809;

        public static final int bv = 2131427448;

        public static final int bw = 2131427834;

        public static final int bx = 2131428242;

        public static final int by = 2131427856;

        public static final int bz = 2131427857;

        public static final int c = 2131427916;

        public static final int cA = 2131427331;

        /**
         * cB holds 2131427328, the lowest value of the group; cO (2131427329) and cz (2131427330)
         * come next.
         */
        public static final int cB = 2131427328;

        public static final int cC = 2131428209;

        public static final int cD = 2131428210;

        public static final int cE = 2131427334;

        public static final int cF = 2131427333;

        public static final int cG = 2131427335;

        public static final int cH = 2131427970;

        public static final int cI = 2131427657;

        public static final int cJ = 2131427370;

        public static final int cK = 2131427542;

        public static final int cL = 2131427543;

        public static final int cM = 2131427435;

        public static final int cN = 2131427676;

        public static final int cO = 2131427329;

        public static final int cP = 2131428171;

        public static final int cQ = 2131428202;

        public static final int cR = 2131428203;

        public static final int cS = 2131427981;

        public static final int cT = 2131427980;

        public static final int cU = 2131427724;

        public static final int cV = 2131427578;

        public static final int cW = 2131427804;

        public static final int cX = 2131427500;

        public static final int cY = 2131427530;

        public static final int cZ = 2131427900;

        public static final int ca = 2131428236;

        public static final int cb = 2131427512;

        public static final int cc = 2131427511;

        public static final int cd = 2131427686;

        public static final int ce = 2131428250;

        public static final int cf = 2131427687;

        public static final int cg = 2131427971;

        public static final int ch = 2131428251;

        public static final int ci = 2131427338;

        /**
         * cj through cx, without cm, cq, cv and cy, share the twelve values 2131428212 to
         * 2131428223 in shuffled order. cu holds the lowest of them and cs the highest.
         */
        public static final int cj = 2131428221;

        public static final int ck = 2131428217;

        public static final int cl = 2131428222;

        public static final int cm = 2131427336;

        public static final int cn = 2131428218;

        public static final int co = 2131428216;

        public static final int cp = 2131428219;

        public static final int cq = 2131427345;

        public static final int cr = 2131428220;

        public static final int cs = 2131428223;

        public static final int ct = 2131428213;

        public static final int cu = 2131428212;

        public static final int cv = 2131427339;

        public static final int cw = 2131428214;

        public static final int cx = 2131428215;

        public static final int cy = 2131427337;

        public static final int cz = 2131427330;

        public static final int d = 2131427754;

        public static final int dA = 2131427677;

        public static final int dB = 2131427691;

        public static final int dC = 2131427886;

        public static final int dD = 2131427803;

        public static final int dE = 2131427801;

        public static final int dF = 2131427802;

        public static final int dG = 2131428254;

        public static final int dH = 2131427457;

        public static final int dI = 2131428235;

        public static final int dJ = 2131427684;

        public static final int dK = 2131428183;

        public static final int dL = 2131427685;

        public static final int dM = 2131427547;

        public static final int dN = 2131427471;

        public static final int dO = 2131427552;

        public static final int dP = 2131427517;

        public static final int dQ = 2131427366;

        public static final int dR = 2131427365;

        public static final int dS = 2131427362;

        public static final int dT = 2131427367;

        public static final int dU = 2131427371;

        public static final int dV = 2131427369;

        public static final int dW = 2131427364;

        public static final int dX = 2131427363;

        public static final int dY = 2131427743;

        public static final int dZ = 2131427561;

        public static final int da = 2131427569;

        public static final int db = 2131427704;

        public static final int dc = 2131427606;

        public static final int dd = 2131427787;

        public static final int de = 2131427785;

        public static final int df = 2131427786;

        public static final int dg = 2131427460;

        public static final int dh = 2131427782;

        public static final int di = 2131427461;

        public static final int dj = 2131427484;

        public static final int dk = 2131427387;

        public static final int dl = 2131427807;

        public static final int dm = 2131427531;

        /**
         * dn, do_, dp and dq take the odd values 2131428035, 2131428037, 2131428039 and
         * 2131428041. mb, mc and md take the even values between them.
         */
        public static final int dn = 2131428035;

        /**
         * The underscore in do_ is required for the same keyword reason as in Drawable2.do_; it
         * holds 2131428037.
         */
        public static final int do_ = 2131428037;

        public static final int dp = 2131428039;

        public static final int dq = 2131428041;

        public static final int dr = 2131427884;

        public static final int ds = 2131427656;

        public static final int dt = 2131428012;

        public static final int du = 2131427529;

        public static final int dv = 2131427496;

        public static final int dw = 2131427885;

        public static final int dx = 2131427494;

        public static final int dy = 2131427921;

        public static final int dz = 2131427692;

        public static final int e = 2131427762;

        public static final int eA = 2131428245;

        public static final int eB = 2131427571;

        public static final int eC = 2131427573;

        public static final int eD = 2131427572;

        public static final int eE = 2131427574;

        public static final int eF = 2131427664;

        public static final int eG = 2131427432;

        public static final int eH = 2131427894;

        public static final int eI = 2131427895;

        public static final int eJ = 2131427402;

        public static final int eK = 2131427412;

        public static final int eL = 2131427914;

        public static final int eM = 2131427919;

        public static final int eN = 2131427922;

        public static final int eO = 2131427893;

        public static final int eP = 2131428265;

        public static final int eQ = 2131427537;

        public static final int eR = 2131427540;

        public static final int eS = 2131427830;

        public static final int eT = 2131427903;

        public static final int eU = 2131427538;

        public static final int eV = 2131427904;

        public static final int eW = 2131427896;

        public static final int eX = 2131427767;

        public static final int eY = 2131427912;

        public static final int eZ = 2131427722;

        /**
         * ea through em, together with dZ, occupy the fourteen values 2131427553 to 2131427566. ea
         * is the lowest, ed the highest, and dZ sits at 2131427561, between ej and ek.
         */
        public static final int ea = 2131427553;

        public static final int eb = 2131427555;

        public static final int ec = 2131427565;

        public static final int ed = 2131427566;

        public static final int ee = 2131427554;

        public static final int ef = 2131427556;

        public static final int eg = 2131427557;

        public static final int eh = 2131427559;

        public static final int ei = 2131427558;

        public static final int ej = 2131427560;

        public static final int ek = 2131427562;

        public static final int el = 2131427563;

        public static final int em = 2131427564;

        public static final int en = 2131427546;

        public static final int eo = 2131428017;

        public static final int ep = 2131427697;

        public static final int eq = 2131427332;

        public static final int er = 2131428211;

        public static final int es = 2131428206;

        public static final int et = 2131428253;

        public static final int eu = 2131427436;

        public static final int ev = 2131427810;

        public static final int ew = 2131428108;

        public static final int ex = 2131427374;

        public static final int ey = 2131428246;

        public static final int ez = 2131428244;

        public static final int f = 2131427758;

        public static final int fA = 2131428264;

        public static final int fB = 2131428279;

        public static final int fC = 2131427930;

        public static final int fD = 2131427406;

        public static final int fE = 2131428267;

        public static final int fF = 2131428273;

        public static final int fG = 2131428269;

        public static final int fH = 2131427931;

        public static final int fI = 2131427411;

        public static final int fJ = 2131427498;

        public static final int fK = 2131427946;

        public static final int fL = 2131427956;

        public static final int fM = 2131427795;

        public static final int fN = 2131427928;

        public static final int fO = 2131428076;

        public static final int fP = 2131427727;

        public static final int fQ = 2131428280;

        public static final int fR = 2131427988;

        public static final int fS = 2131427929;

        public static final int fT = 2131427497;

        public static final int fU = 2131427846;

        public static final int fV = 2131427665;

        public static final int fW = 2131428238;

        public static final int fX = 2131428192;

        public static final int fY = 2131428191;

        public static final int fZ = 2131427671;

        public static final int fa = 2131427509;

        public static final int fb = 2131427536;

        public static final int fc = 2131427510;

        public static final int fd = 2131427909;

        public static final int fe = 2131427805;

        public static final int ff = 2131427798;

        public static final int fg = 2131427654;

        public static final int fh = 2131427368;

        public static final int fi = 2131427655;

        public static final int fj = 2131427662;

        public static final int fk = 2131427818;

        public static final int fl = 2131428263;

        public static final int fm = 2131428282;

        public static final int fn = 2131428260;

        public static final int fo = 2131428259;

        public static final int fp = 2131427545;

        public static final int fq = 2131427689;

        public static final int fr = 2131427879;

        public static final int fs = 2131427588;

        public static final int ft = 2131427478;

        public static final int fu = 2131428182;

        public static final int fv = 2131428181;

        public static final int fw = 2131428196;

        public static final int fx = 2131428274;

        public static final int fy = 2131428270;

        public static final int fz = 2131428266;

        public static final int g = 2131427868;

        public static final int gA = 2131428187;

        public static final int gB = 2131427709;

        public static final int gC = 2131427706;

        public static final int gD = 2131427398;

        public static final int gE = 2131427731;

        public static final int gF = 2131427911;

        public static final int gG = 2131427726;

        public static final int gH = 2131428258;

        public static final int gI = 2131427400;

        public static final int gJ = 2131427399;

        public static final int gK = 2131428255;

        public static final int gL = 2131427913;

        public static final int gM = 2131427744;

        public static final int gN = 2131427407;

        public static final int gO = 2131427410;

        public static final int gP = 2131427742;

        public static final int gQ = 2131427736;

        public static final int gR = 2131427901;

        public static final int gS = 2131427740;

        public static final int gT = 2131427733;

        public static final int gU = 2131427738;

        public static final int gV = 2131427902;

        public static final int gW = 2131427446;

        public static final int gX = 2131427766;

        public static final int gY = 2131427887;

        public static final int gZ = 2131427473;

        public static final int ga = 2131428195;

        public static final int gb = 2131427591;

        public static final int gc = 2131428237;

        public static final int gd = 2131427608;

        public static final int ge = 2131427417;

        public static final int gf = 2131427613;

        public static final int gg = 2131427614;

        public static final int gh = 2131427999;

        public static final int gi = 2131428002;

        public static final int gj = 2131427997;

        public static final int gk = 2131428000;

        public static final int gl = 2131428005;

        public static final int gm = 2131427998;

        public static final int gn = 2131428001;

        public static final int go = 2131428249;

        public static final int gp = 2131428247;

        public static final int gq = 2131428248;

        /**
         * gr holds 2131428287, the highest value of the group; x (2131428286) and mz (2131428285)
         * are just below it.
         */
        public static final int gr = 2131428287;

        public static final int gs = 2131428031;

        public static final int gt = 2131427516;

        public static final int gu = 2131427707;

        public static final int gv = 2131428179;

        public static final int gw = 2131428188;

        public static final int gx = 2131427708;

        public static final int gy = 2131428198;

        public static final int gz = 2131427705;

        public static final int h = 2131427361;

        public static final int hA = 2131427968;

        public static final int hB = 2131427985;

        public static final int hC = 2131427874;

        public static final int hD = 2131427984;

        public static final int hE = 2131427983;

        public static final int hF = 2131427844;

        public static final int hG = 2131427394;

        public static final int hH = 2131427397;

        public static final int hI = 2131428172;

        public static final int hJ = 2131428020;

        public static final int hK = 2131427746;

        public static final int hL = 2131427607;

        public static final int hM = 2131427850;

        public static final int hN = 2131427991;

        public static final int hO = 2131428257;

        public static final int hP = 2131428007;

        public static final int hQ = 2131427476;

        public static final int hR = 2131427821;

        public static final int hS = 2131427907;

        public static final int hT = 2131428256;

        public static final int hU = 2131427659;

        public static final int hV = 2131427794;

        public static final int hW = 2131427443;

        public static final int hX = 2131427444;

        public static final int hY = 2131428004;

        public static final int hZ = 2131427442;

        public static final int ha = 2131427389;

        public static final int hb = 2131428184;

        public static final int hc = 2131427866;

        public static final int hd = 2131427610;

        public static final int he = 2131427525;

        public static final int hf = 2131427401;

        public static final int hg = 2131427415;

        public static final int hh = 2131427469;

        public static final int hi = 2131427468;

        public static final int hj = 2131427551;

        /**
         * hk through hx fill 2131427768 to 2131427781, one value each. hk is the lowest and hw the
         * highest, and hl sits at 2131427779, near the top.
         */
        public static final int hk = 2131427768;

        public static final int hl = 2131427779;

        public static final int hm = 2131427778;

        public static final int hn = 2131427770;

        public static final int ho = 2131427769;

        public static final int hp = 2131427772;

        public static final int hq = 2131427773;

        public static final int hr = 2131427774;

        public static final int hs = 2131427775;

        public static final int ht = 2131427777;

        public static final int hu = 2131427771;

        public static final int hv = 2131427780;

        public static final int hw = 2131427781;

        public static final int hx = 2131427776;

        public static final int hy = 2131427986;

        public static final int hz = 2131427969;

        public static final int i = 2131427360;

        public static final int iA = 2131427429;

        public static final int iB = 2131428207;

        public static final int iC = 2131428120;

        public static final int iD = 2131427488;

        public static final int iE = 2131427428;

        public static final int iF = 2131428208;

        public static final int iG = 2131427501;

        public static final int iH = 2131427675;

        public static final int iI = 2131427674;

        public static final int iJ = 2131427672;

        public static final int iK = 2131427696;

        public static final int iL = 2131427938;

        public static final int iM = 2131427881;

        public static final int iN = 2131427880;

        public static final int iO = 2131427882;

        public static final int iP = 2131427838;

        public static final int iQ = 2131427840;

        public static final int iR = 2131427839;

        public static final int iS = 2131427841;

        public static final int iT = 2131427842;

        public static final int iU = 2131427751;

        public static final int iV = 2131428241;

        public static final int iW = 2131427752;

        public static final int iX = 2131427643;

        public static final int iY = 2131427644;

        public static final int iZ = 2131427645;

        public static final int ia = 2131428003;

        public static final int ib = 2131428023;

        public static final int ic = 2131427450;

        public static final int id = 2131427454;

        public static final int ie = 2131427385;

        /**
         * if_ keeps its underscore because if is a Java keyword; it holds 2131427862, between ig
         * (2131427861) and ip (2131427864).
         */
        public static final int if_ = 2131427862;

        public static final int ig = 2131427861;

        public static final int ih = 2131427865;

        public static final int ii = 2131427590;

        public static final int ij = 2131427580;

        public static final int ik = 2131427702;

        public static final int il = 2131427682;

        public static final int im = 2131427683;

        public static final int in = 2131427703;

        public static final int io = 2131427381;

        public static final int ip = 2131427864;

        public static final int iq = 2131427763;

        public static final int ir = 2131427812;

        public static final int is = 2131427815;

        public static final int it = 2131427811;

        public static final int iu = 2131427869;

        public static final int iv = 2131427858;

        public static final int iw = 2131427814;

        public static final int ix = 2131427859;

        public static final int iy = 2131427813;

        public static final int iz = 2131427350;

        public static final int j = 2131427359;

        public static final int jA = 2131427638;

        public static final int jB = 2131427615;

        public static final int jC = 2131427621;

        public static final int jD = 2131427627;

        public static final int jE = 2131427633;

        public static final int jF = 2131427616;

        public static final int jG = 2131427622;

        public static final int jH = 2131427628;

        public static final int jI = 2131427634;

        public static final int jJ = 2131428283;

        public static final int jK = 2131427618;

        public static final int jL = 2131427624;

        public static final int jM = 2131427630;

        public static final int jN = 2131427636;

        public static final int jO = 2131427745;

        public static final int jP = 2131427458;

        public static final int jQ = 2131427870;

        public static final int jR = 2131427871;

        public static final int jS = 2131427872;

        public static final int jT = 2131428024;

        public static final int jU = 2131427876;

        public static final int jV = 2131427877;

        public static final int jW = 2131428170;

        public static final int jX = 2131428186;

        public static final int jY = 2131428185;

        public static final int jZ = 2131427584;

        public static final int ja = 2131427646;

        public static final int jb = 2131427647;

        public static final int jc = 2131427649;

        public static final int jd = 2131427650;

        public static final int je = 2131427651;

        public static final int jf = 2131427652;

        public static final int jg = 2131427653;

        public static final int jh = 2131427979;

        public static final int ji = 2131427978;

        public static final int jj = 2131427976;

        public static final int jk = 2131427977;

        public static final int jl = 2131427667;

        public static final int jm = 2131427642;

        public static final int jn = 2131427648;

        public static final int jo = 2131427975;

        public static final int jp = 2131427579;

        public static final int jq = 2131428278;

        public static final int jr = 2131427725;

        public static final int js = 2131427617;

        public static final int jt = 2131427623;

        public static final int ju = 2131427629;

        public static final int jv = 2131427635;

        public static final int jw = 2131427734;

        public static final int jx = 2131427620;

        public static final int jy = 2131427626;

        public static final int jz = 2131427632;

        public static final int k = 2131427373;

        public static final int kA = 2131428073;

        public static final int kB = 2131427867;

        public static final int kC = 2131427396;

        public static final int kD = 2131427485;

        public static final int kE = 2131427923;

        public static final int kF = 2131427906;

        /**
         * kG through kL fill 2131427788 to 2131427793. kJ is the lowest and kL the highest, and kI
         * (2131427792) comes after kK (2131427791).
         */
        public static final int kG = 2131427789;

        public static final int kH = 2131427790;

        public static final int kI = 2131427792;

        public static final int kJ = 2131427788;

        public static final int kK = 2131427791;

        public static final int kL = 2131427793;

        public static final int kM = 2131427422;

        public static final int kN = 2131427425;

        public static final int kO = 2131427423;

        public static final int kP = 2131427936;

        public static final int kQ = 2131427934;

        public static final int kR = 2131427933;

        public static final int kS = 2131427424;

        public static final int kT = 2131427932;

        public static final int kU = 2131427935;

        public static final int kV = 2131427433;

        public static final int kW = 2131427431;

        public static final int kX = 2131427426;

        public static final int kY = 2131427427;

        public static final int kZ = 2131427711;

        public static final int ka = 2131428194;

        public static final int kb = 2131427465;

        public static final int kc = 2131427681;

        public static final int kd = 2131427663;

        public static final int ke = 2131427765;

        public static final int kf = 2131427452;

        public static final int kg = 2131427490;

        public static final int kh = 2131427348;

        public static final int ki = 2131427816;

        public static final int kj = 2131427728;

        public static final int kk = 2131427568;

        public static final int kl = 2131427409;

        public static final int km = 2131427408;

        public static final int kn = 2131427917;

        public static final int ko = 2131427414;

        public static final int kp = 2131427797;

        public static final int kq = 2131427467;

        public static final int kr = 2131427351;

        public static final int ks = 2131427395;

        public static final int kt = 2131427890;

        public static final int ku = 2131427888;

        public static final int kv = 2131427549;

        public static final int kw = 2131427548;

        public static final int kx = 2131427891;

        public static final int ky = 2131427889;

        public static final int kz = 2131428075;

        public static final int l = 2131427372;

        public static final int lA = 2131427625;

        public static final int lB = 2131427631;

        public static final int lC = 2131427637;

        public static final int lD = 2131427783;

        public static final int lE = 2131427658;

        public static final int lF = 2131427784;

        public static final int lG = 2131427449;

        public static final int lH = 2131427404;

        public static final int lI = 2131427405;

        public static final int lJ = 2131427456;

        public static final int lK = 2131427987;

        public static final int lL = 2131427989;

        public static final int lM = 2131427438;

        public static final int lN = 2131427992;

        public static final int lO = 2131427451;

        public static final int lP = 2131427996;

        public static final int lQ = 2131427993;

        public static final int lR = 2131427439;

        public static final int lS = 2131427447;

        public static final int lT = 2131427445;

        public static final int lU = 2131427534;

        public static final int lV = 2131427533;

        public static final int lW = 2131427819;

        public static final int lX = 2131427403;

        public static final int lY = 2131427883;

        public static final int lZ = 2131427523;

        public static final int la = 2131427853;

        public static final int lb = 2131427854;

        public static final int lc = 2131428229;

        public static final int ld = 2131428234;

        public static final int le = 2131428230;

        public static final int lf = 2131427940;

        public static final int lg = 2131428189;

        public static final int lh = 2131428231;

        public static final int li = 2131427532;

        public static final int lj = 2131428227;

        public static final int lk = 2131428233;

        public static final int ll = 2131428228;

        public static final int lm = 2131427755;

        public static final int ln = 2131427756;

        public static final int lo = 2131427384;

        public static final int lp = 2131427848;

        public static final int lq = 2131427847;

        public static final int lr = 2131427849;

        public static final int ls = 2131428077;

        public static final int lt = 2131427434;

        public static final int lu = 2131427515;

        public static final int lv = 2131427535;

        public static final int lw = 2131427669;

        public static final int lx = 2131427390;

        public static final int ly = 2131427418;

        public static final int lz = 2131427619;

        public static final int m = 2131427764;

        /**
         * mA to mH, together with mL, take 2131427712 to 2131427720. mD is the lowest and mB the
         * highest, and kZ sits just below the run at 2131427711.
         */
        public static final int mA = 2131427716;

        public static final int mB = 2131427720;

        public static final int mC = 2131427717;

        public static final int mD = 2131427712;

        public static final int mE = 2131427714;

        public static final int mF = 2131427718;

        public static final int mG = 2131427719;

        public static final int mH = 2131427713;

        public static final int mI = 2131428013;

        public static final int mJ = 2131427941;

        public static final int mK = 2131427939;

        public static final int mL = 2131427715;

        public static final int mM = 2131427391;

        public static final int mN = 2131427480;

        public static final int mO = 2131427481;

        public static final int mP = 2131427479;

        public static final int mQ = 2131428008;

        public static final int mR = 2131427477;

        public static final int mS = 2131427878;

        public static final int mT = 2131427482;

        public static final int mU = 2131427948;

        public static final int mV = 2131427949;

        public static final int mW = 2131427964;

        public static final int mX = 2131427965;

        public static final int mY = 2131427951;

        public static final int mZ = 2131427952;

        public static final int ma = 2131427430;

        public static final int mb = 2131428036;

        public static final int mc = 2131428038;

        public static final int md = 2131428040;

        public static final int me = 2131428019;

        public static final int mf = 2131428022;

        public static final int mg = 2131428026;

        public static final int mh = 2131428028;

        public static final int mi = 2131428016;

        public static final int mj = 2131427386;

        public static final int mk = 2131427455;

        public static final int ml = 2131427943;

        public static final int mm = 2131427666;

        public static final int mn = 2131427343;

        public static final int mo = 2131427437;

        public static final int mp = 2131427379;

        public static final int mq = 2131427340;

        public static final int mr = 2131427832;

        public static final int ms = 2131427905;

        public static final int mt = 2131427873;

        public static final int mu = 2131428175;

        public static final int mv = 2131427843;

        public static final int mw = 2131427575;

        public static final int mx = 2131427581;

        public static final int my = 2131427577;

        public static final int mz = 2131428285;

        public static final int n = 2131427670;

        public static final int nA = 2131428082;

        public static final int nB = 2131428081;

        public static final int nC = 2131428047;

        public static final int nD = 2131428089;

        public static final int nE = 2131428087;

        public static final int nF = 2131428088;

        public static final int nG = 2131428083;

        public static final int nH = 2131428086;

        public static final int nI = 2131428085;

        public static final int nJ = 2131428084;

        public static final int nK = 2131428092;

        public static final int nL = 2131428057;

        public static final int nM = 2131428090;

        public static final int nN = 2131428094;

        public static final int nO = 2131428096;

        public static final int nP = 2131428093;

        public static final int nQ = 2131428091;

        public static final int nR = 2131428095;

        public static final int nS = 2131428106;

        public static final int nT = 2131428107;

        public static final int nU = 2131428100;

        public static final int nV = 2131428105;

        public static final int nW = 2131428101;

        public static final int nX = 2131428169;

        public static final int nY = 2131428112;

        public static final int nZ = 2131428111;

        public static final int na = 2131427954;

        public static final int nb = 2131427955;

        public static final int nc = 2131427958;

        public static final int nd = 2131427959;

        public static final int ne = 2131427961;

        public static final int nf = 2131427962;

        public static final int ng = 2131427972;

        public static final int nh = 2131427723;

        public static final int ni = 2131428272;

        public static final int nj = 2131427974;

        public static final int nk = 2131427503;

        public static final int nl = 2131428268;

        public static final int nm = 2131427973;

        public static final int nn = 2131427910;

        public static final int no = 2131428271;

        public static final int np = 2131427944;

        public static final int nq = 2131428058;

        public static final int nr = 2131428059;

        public static final int ns = 2131428063;

        public static final int nt = 2131428071;

        public static final int nu = 2131428072;

        public static final int nv = 2131428066;

        public static final int nw = 2131428067;

        public static final int nx = 2131428069;

        public static final int ny = 2131428070;

        public static final int nz = 2131428080;

        public static final int o = 2131427416;

        public static final int oA = 2131428159;

        public static final int oB = 2131428160;

        public static final int oC = 2131428097;

        public static final int oD = 2131428098;

        public static final int oE = 2131428167;

        public static final int oF = 2131428103;

        public static final int oG = 2131428054;

        public static final int oH = 2131428055;

        public static final int oI = 2131428122;

        public static final int oJ = 2131428128;

        public static final int oK = 2131428129;

        public static final int oL = 2131428123;

        public static final int oM = 2131428124;

        public static final int oN = 2131428121;

        public static final int oO = 2131428130;

        public static final int oP = 2131428131;

        public static final int oQ = 2131428143;

        public static final int oR = 2131428127;

        public static final int oS = 2131428078;

        public static final int oT = 2131428114;

        public static final int oU = 2131428113;

        public static final int oV = 2131428163;

        public static final int oW = 2131428137;

        public static final int oX = 2131428134;

        public static final int oY = 2131428065;

        public static final int oZ = 2131428165;

        public static final int oa = 2131428117;

        public static final int ob = 2131428118;

        public static final int oc = 2131428135;

        public static final int od = 2131428115;

        public static final int oe = 2131428049;

        public static final int of = 2131428051;

        public static final int og = 2131428050;

        public static final int oh = 2131428056;

        public static final int oi = 2131428157;

        public static final int oj = 2131428166;

        public static final int ok = 2131428099;

        public static final int ol = 2131428060;

        public static final int om = 2131428064;

        public static final int on = 2131428061;

        public static final int oo = 2131428062;

        public static final int op = 2131428104;

        public static final int oq = 2131428074;

        public static final int or = 2131428044;

        public static final int os = 2131428046;

        public static final int ot = 2131428045;

        public static final int ou = 2131428043;

        public static final int ov = 2131428155;

        public static final int ow = 2131428125;

        public static final int ox = 2131428126;

        public static final int oy = 2131428162;

        public static final int oz = 2131428161;

        public static final int p = 2131427420;

        public static final int pA = 2131428158;

        public static final int pB = 2131428116;

        public static final int pC = 2131428168;

        public static final int pD = 2131428156;

        public static final int pE = 2131428068;

        public static final int pF = 2131428110;

        public static final int pG = 2131427489;

        public static final int pH = 2131427602;

        public static final int pI = 2131427526;

        public static final int pJ = 2131427603;

        public static final int pK = 2131427604;

        public static final int pL = 2131427605;

        public static final int pM = 2131427464;

        public static final int pN = 2131427463;

        public static final int pO = 2131427462;

        public static final int pP = 2131427527;

        public static final int pQ = 2131427528;

        public static final int pR = 2131427994;

        public static final int pS = 2131427741;

        public static final int pT = 2131427735;

        public static final int pU = 2131427739;

        public static final int pV = 2131427732;

        public static final int pW = 2131427737;

        public static final int pX = 2131428006;

        public static final int pY = 2131427601;

        public static final int pZ = 2131427995;

        public static final int pa = 2131428141;

        public static final int pb = 2131428053;

        public static final int pc = 2131428136;

        public static final int pd = 2131428138;

        public static final int pe = 2131428140;

        public static final int pf = 2131428139;

        public static final int pg = 2131428132;

        public static final int ph = 2131428133;

        public static final int pi = 2131428164;

        public static final int pj = 2131428142;

        public static final int pk = 2131428144;

        public static final int pl = 2131428145;

        public static final int pm = 2131428146;

        public static final int pn = 2131428147;

        public static final int po = 2131428042;

        public static final int pp = 2131428102;

        public static final int pq = 2131428048;

        public static final int pr = 2131428079;

        public static final int ps = 2131428052;

        /**
         * pt through pz fill 2131428148 to 2131428154. py and pz (2131428151 and 2131428152) sit
         * between pv and pw, and pk to pn lead up to the run from 2131428144.
         */
        public static final int pt = 2131428148;

        public static final int pu = 2131428149;

        public static final int pv = 2131428150;

        public static final int pw = 2131428153;

        public static final int px = 2131428154;

        public static final int py = 2131428151;

        public static final int pz = 2131428152;

        public static final int q = 2131427380;

        public static final int qA = 2131428119;

        public static final int qB = 2131428177;

        public static final int qC = 2131428176;

        public static final int qD = 2131428190;

        public static final int qE = 2131428178;

        public static final int qF = 2131428173;

        public static final int qG = 2131428174;

        public static final int qH = 2131427747;

        public static final int qI = 2131427748;

        public static final int qJ = 2131427582;

        public static final int qK = 2131427586;

        public static final int qL = 2131427700;

        public static final int qM = 2131427678;

        public static final int qN = 2131427679;

        public static final int qO = 2131428204;

        public static final int qP = 2131428205;

        public static final int qQ = 2131428199;

        public static final int qR = 2131427694;

        public static final int qS = 2131427583;

        public static final int qT = 2131428240;

        public static final int qU = 2131427701;

        public static final int qV = 2131427695;

        public static final int qW = 2131427808;

        public static final int qX = 2131427587;

        public static final int qY = 2131427585;

        public static final int qZ = 2131427673;

        public static final int qa = 2131427730;

        public static final int qb = 2131427382;

        public static final int qc = 2131427347;

        public static final int qd = 2131427729;

        public static final int qe = 2131427466;

        public static final int qf = 2131428200;

        public static final int qg = 2131427796;

        public static final int qh = 2131427520;

        public static final int qi = 2131427521;

        public static final int qj = 2131427518;

        public static final int qk = 2131427522;

        public static final int ql = 2131427660;

        public static final int qm = 2131427341;

        public static final int qn = 2131427918;

        public static final int qo = 2131427346;

        public static final int qp = 2131427344;

        public static final int qq = 2131427441;

        public static final int qr = 2131427453;

        public static final int qs = 2131427990;

        public static final int qt = 2131427845;

        public static final int qu = 2131428281;

        public static final int qv = 2131427668;

        public static final int qw = 2131427855;

        public static final int qx = 2131427487;

        public static final int qy = 2131427486;

        public static final int qz = 2131427513;

        public static final int r = 2131428261;

        public static final int ra = 2131428232;

        public static final int rb = 2131427641;

        public static final int rc = 2131427698;

        public static final int rd = 2131427699;

        public static final int re = 2131427680;

        public static final int rf = 2131427483;

        public static final int rg = 2131427690;

        public static final int rh = 2131428239;

        public static final int ri = 2131427413;

        public static final int rj = 2131427688;

        public static final int rk = 2131427927;

        public static final int rl = 2131427609;

        public static final int rm = 2131427926;

        public static final int rn = 2131427925;

        public static final int ro = 2131427937;

        public static final int rp = 2131427759;

        public static final int rq = 2131427760;

        public static final int rr = 2131428243;

        public static final int rs = 2131428014;

        public static final int rt = 2131427524;

        public static final int ru = 2131427920;

        public static final int rv = 2131427851;

        public static final int rw = 2131427852;

        public static final int rx = 2131427589;

        public static final int s = 2131428262;

        public static final int t = 2131427377;

        public static final int u = 2131427392;

        public static final int v = 2131427376;

        public static final int w = 2131427892;

        public static final int x = 2131428286;

        public static final int y = 2131427967;

        public static final int z = 2131427593;
    }

    /**
     * The 193 fields fill 2130903040 through 2130903232 in the same naming scheme as Drawable2: a
     * to z, A to Z, then aa to az, aA to aZ and so on, ending at cK. No field falls out of
     * sequence, so any name gives its value directly. For example, bA = a + 52 + 52 + 26 =
     * 2130903170.
     */
    public static final class Layout2 {

        /**
         * A = a + 26 = 2130903066, directly after z.
         */
        public static final int A = 2130903066;

        public static final int B = 2130903067;

        public static final int C = 2130903068;

        public static final int D = 2130903069;

        public static final int E = 2130903070;

        public static final int F = 2130903071;

        public static final int G = 2130903072;

        public static final int H = 2130903073;

        public static final int I = 2130903074;

        public static final int J = 2130903075;

        public static final int K = 2130903076;

        public static final int L = 2130903077;

        public static final int M = 2130903078;

        public static final int N = 2130903079;

        public static final int O = 2130903080;

        public static final int P = 2130903081;

        public static final int Q = 2130903082;

        public static final int R = 2130903083;

        public static final int S = 2130903084;

        public static final int T = 2130903085;

        public static final int U = 2130903086;

        public static final int V = 2130903087;

        public static final int W = 2130903088;

        public static final int X = 2130903089;

        public static final int Y = 2130903090;

        public static final int Z = 2130903091;

        /**
         * a holds 2130903040, the lowest value of the group and the base every other Layout2 value
         * is counted from.
         */
        public static final int a = 2130903040;

        /**
         * aA = a + 78 = 2130903118, following az (2130903117).
         */
        public static final int aA = 2130903118;

        public static final int aB = 2130903119;

        public static final int aC = 2130903120;

        public static final int aD = 2130903121;

        public static final int aE = 2130903122;

        public static final int aF = 2130903123;

        public static final int aG = 2130903124;

        public static final int aH = 2130903125;

        public static final int aI = 2130903126;

        public static final int aJ = 2130903127;

        public static final int aK = 2130903128;

        public static final int aL = 2130903129;

        public static final int aM = 2130903130;

        public static final int aN = 2130903131;

        public static final int aO = 2130903132;

        public static final int aP = 2130903133;

        public static final int aQ = 2130903134;

        public static final int aR = 2130903135;

        public static final int aS = 2130903136;

        public static final int aT = 2130903137;

        public static final int aU = 2130903138;

        public static final int aV = 2130903139;

        public static final int aW = 2130903140;

        public static final int aX = 2130903141;

        public static final int aY = 2130903142;

        public static final int aZ = 2130903143;

        /**
         * aa = a + 52 = 2130903092, opening the two-letter names right after Z.
         */
        public static final int aa = 2130903092;

        public static final int ab = 2130903093;

        public static final int ac = 2130903094;

        public static final int ad = 2130903095;

        public static final int ae = 2130903096;

        public static final int af = 2130903097;

        public static final int ag = 2130903098;

        public static final int ah = 2130903099;

        public static final int ai = 2130903100;

        public static final int aj = 2130903101;

        public static final int ak = 2130903102;

        public static final int al = 2130903103;

        public static final int am = 2130903104;

        public static final int an = 2130903105;

        public static final int ao = 2130903106;

        public static final int ap = 2130903107;

        public static final int aq = 2130903108;

        public static final int ar = 2130903109;

        public static final int as = 2130903110;

        public static final int at = 2130903111;

        public static final int au = 2130903112;

        public static final int av = 2130903113;

        public static final int aw = 2130903114;

        public static final int ax = 2130903115;

        public static final int ay = 2130903116;

        public static final int az = 2130903117;

        public static final int b = 2130903041;

        public static final int bA = 2130903170;

        public static final int bB = 2130903171;

        public static final int bC = 2130903172;

        public static final int bD = 2130903173;

        public static final int bE = 2130903174;

        public static final int bF = 2130903175;

        public static final int bG = 2130903176;

        public static final int bH = 2130903177;

        public static final int bI = 2130903178;

        public static final int bJ = 2130903179;

        public static final int bK = 2130903180;

        public static final int bL = 2130903181;

        public static final int bM = 2130903182;

        public static final int bN = 2130903183;

        public static final int bO = 2130903184;

        public static final int bP = 2130903185;

        public static final int bQ = 2130903186;

        public static final int bR = 2130903187;

        public static final int bS = 2130903188;

        public static final int bT = 2130903189;

        public static final int bU = 2130903190;

        public static final int bV = 2130903191;

        public static final int bW = 2130903192;

        public static final int bX = 2130903193;

        public static final int bY = 2130903194;

        public static final int bZ = 2130903195;

        /**
         * ba = a + 104 = 2130903144, which follows aZ (2130903143) directly.
         */
        public static final int ba = 2130903144;

        public static final int bb = 2130903145;

        public static final int bc = 2130903146;

        public static final int bd = 2130903147;

        public static final int be = 2130903148;

        public static final int bf = 2130903149;

        public static final int bg = 2130903150;

        public static final int bh = 2130903151;

        public static final int bi = 2130903152;

        public static final int bj = 2130903153;

        public static final int bk = 2130903154;

        public static final int bl = 2130903155;

        public static final int bm = 2130903156;

        public static final int bn = 2130903157;

        public static final int bo = 2130903158;

        public static final int bp = 2130903159;

        public static final int bq = 2130903160;

        public static final int br = 2130903161;

        public static final int bs = 2130903162;

        public static final int bt = 2130903163;

        public static final int bu = 2130903164;

        public static final int bv = 2130903165;

        public static final int bw = 2130903166;

        public static final int bx = 2130903167;

        public static final int by = 2130903168;

        public static final int bz = 2130903169;

        public static final int c = 2130903042;

        /**
         * cA = ca + 26 = 2130903222.
         */
        public static final int cA = 2130903222;

        public static final int cB = 2130903223;

        public static final int cC = 2130903224;

        public static final int cD = 2130903225;

        public static final int cE = 2130903226;

        public static final int cF = 2130903227;

        public static final int cG = 2130903228;

        public static final int cH = 2130903229;

        public static final int cI = 2130903230;

        public static final int cJ = 2130903231;

        /**
         * cK closes the group at 2130903232, which is a + 192, so the group holds 193 values with
         * none skipped.
         */
        public static final int cK = 2130903232;

        /**
         * ca = a + 156 = 2130903196, one above bZ (2130903195).
         */
        public static final int ca = 2130903196;

        public static final int cb = 2130903197;

        public static final int cc = 2130903198;

        public static final int cd = 2130903199;

        public static final int ce = 2130903200;

        public static final int cf = 2130903201;

        public static final int cg = 2130903202;

        public static final int ch = 2130903203;

        public static final int ci = 2130903204;

        public static final int cj = 2130903205;

        public static final int ck = 2130903206;

        public static final int cl = 2130903207;

        public static final int cm = 2130903208;

        public static final int cn = 2130903209;

        public static final int co = 2130903210;

        public static final int cp = 2130903211;

        public static final int cq = 2130903212;

        public static final int cr = 2130903213;

        public static final int cs = 2130903214;

        public static final int ct = 2130903215;

        public static final int cu = 2130903216;

        public static final int cv = 2130903217;

        public static final int cw = 2130903218;

        public static final int cx = 2130903219;

        public static final int cy = 2130903220;

        public static final int cz = 2130903221;

        public static final int d = 2130903043;

        public static final int e = 2130903044;

        public static final int f = 2130903045;

        public static final int g = 2130903046;

        public static final int h = 2130903047;

        public static final int i = 2130903048;

        public static final int j = 2130903049;

        public static final int k = 2130903050;

        public static final int l = 2130903051;

        public static final int m = 2130903052;

        public static final int n = 2130903053;

        public static final int o = 2130903054;

        public static final int p = 2130903055;

        public static final int q = 2130903056;

        public static final int r = 2130903057;

        public static final int s = 2130903058;

        public static final int t = 2130903059;

        public static final int u = 2130903060;

        public static final int v = 2130903061;

        public static final int w = 2130903062;

        public static final int x = 2130903063;

        public static final int y = 2130903064;

        /**
         * z, at 2130903065, ends the lower-case single letters, and A follows at 2130903066.
         */
        public static final int z = 2130903065;
    }

    /**
     * The group's one member, a, holds 2131361792, the lowest value of its 65536-wide slot. The
     * next group, String, starts exactly 65536 higher.
     */
    public static final class Menu {

        public static final int a = 2131361792;
    }

    /**
     * The seven values a through g rise by one in name order, from 2131034112 to 2131034118.
     */
    public static final class Animation2 {

        public static final int a = 2131034112;

        public static final int b = 2131034113;

        public static final int c = 2131034114;

        public static final int d = 2131034115;

        public static final int e = 2131034116;

        public static final int f = 2131034117;

        public static final int g = 2131034118;
    }

    /**
     * The values are not in name order. j holds the lowest (2131099648) and aY the highest
     * (2131099868), while a sits at 2131099851. The names run from single letters through the a, b
     * and c two-letter blocks and stop at dm.
     */
    public static final class Color {

        public static final int A = 2131099664;

        public static final int B = 2131099649;

        public static final int C = 2131099667;

        public static final int D = 2131099666;

        public static final int E = 2131099744;

        public static final int F = 2131099655;

        public static final int G = 2131099651;

        public static final int H = 2131099654;

        public static final int I = 2131099650;

        public static final int J = 2131099652;

        public static final int K = 2131099653;

        public static final int L = 2131099656;

        public static final int M = 2131099665;

        public static final int N = 2131099663;

        public static final int O = 2131099661;

        public static final int P = 2131099660;

        public static final int Q = 2131099662;

        public static final int R = 2131099670;

        public static final int S = 2131099672;

        public static final int T = 2131099671;

        public static final int U = 2131099669;

        public static final int V = 2131099668;

        public static final int W = 2131099657;

        public static final int X = 2131099658;

        public static final int Y = 2131099659;

        public static final int Z = 2131099796;

        public static final int a = 2131099851;

        public static final int aA = 2131099799;

        public static final int aB = 2131099823;

        public static final int aC = 2131099821;

        public static final int aD = 2131099822;

        public static final int aE = 2131099818;

        public static final int aF = 2131099774;

        public static final int aG = 2131099780;

        public static final int aH = 2131099820;

        public static final int aI = 2131099684;

        public static final int aJ = 2131099683;

        public static final int aK = 2131099682;

        public static final int aL = 2131099839;

        public static final int aM = 2131099845;

        public static final int aN = 2131099798;

        public static final int aO = 2131099808;

        public static final int aP = 2131099797;

        public static final int aQ = 2131099841;

        public static final int aR = 2131099842;

        public static final int aS = 2131099840;

        public static final int aT = 2131099685;

        public static final int aU = 2131099687;

        public static final int aV = 2131099686;

        public static final int aW = 2131099688;

        public static final int aX = 2131099801;

        /**
         * aY holds the highest value of the group, 2131099868, and az is one below it.
         */
        public static final int aY = 2131099868;

        public static final int aZ = 2131099843;

        public static final int aa = 2131099837;

        public static final int ab = 2131099828;

        public static final int ac = 2131099779;

        public static final int ad = 2131099775;

        public static final int ae = 2131099776;

        public static final int af = 2131099778;

        public static final int ag = 2131099815;

        public static final int ah = 2131099766;

        public static final int ai = 2131099825;

        public static final int aj = 2131099824;

        public static final int ak = 2131099675;

        public static final int al = 2131099674;

        public static final int am = 2131099673;

        public static final int an = 2131099759;

        public static final int ao = 2131099826;

        public static final int ap = 2131099777;

        public static final int aq = 2131099765;

        public static final int ar = 2131099810;

        public static final int as = 2131099802;

        public static final int at = 2131099804;

        public static final int au = 2131099816;

        public static final int av = 2131099681;

        public static final int aw = 2131099680;

        public static final int ax = 2131099679;

        public static final int ay = 2131099791;

        public static final int az = 2131099867;

        public static final int b = 2131099852;

        public static final int bA = 2131099819;

        public static final int bB = 2131099864;

        public static final int bC = 2131099800;

        public static final int bD = 2131099782;

        public static final int bE = 2131099863;

        public static final int bF = 2131099838;

        public static final int bG = 2131099807;

        public static final int bH = 2131099829;

        public static final int bI = 2131099861;

        public static final int bJ = 2131099866;

        public static final int bK = 2131099737;

        public static final int bL = 2131099692;

        public static final int bM = 2131099740;

        public static final int bN = 2131099690;

        public static final int bO = 2131099691;

        public static final int bP = 2131099739;

        public static final int bQ = 2131099694;

        public static final int bR = 2131099742;

        public static final int bS = 2131099678;

        public static final int bT = 2131099705;

        public static final int bU = 2131099704;

        public static final int bV = 2131099700;

        public static final int bW = 2131099699;

        public static final int bX = 2131099698;

        public static final int bY = 2131099693;

        public static final int bZ = 2131099689;

        public static final int ba = 2131099858;

        public static final int bb = 2131099857;

        public static final int bc = 2131099859;

        public static final int bd = 2131099792;

        public static final int be = 2131099757;

        public static final int bf = 2131099756;

        public static final int bg = 2131099758;

        public static final int bh = 2131099755;

        public static final int bi = 2131099803;

        public static final int bj = 2131099805;

        public static final int bk = 2131099817;

        public static final int bl = 2131099806;

        public static final int bm = 2131099827;

        public static final int bn = 2131099865;

        public static final int bo = 2131099772;

        public static final int bp = 2131099846;

        public static final int bq = 2131099764;

        public static final int br = 2131099836;

        public static final int bs = 2131099832;

        public static final int bt = 2131099834;

        public static final int bu = 2131099830;

        public static final int bv = 2131099831;

        public static final int bw = 2131099833;

        public static final int bx = 2131099835;

        public static final int by = 2131099773;

        public static final int bz = 2131099844;

        public static final int c = 2131099783;

        public static final int cA = 2131099718;

        public static final int cB = 2131099726;

        public static final int cC = 2131099723;

        public static final int cD = 2131099724;

        public static final int cE = 2131099725;

        public static final int cF = 2131099738;

        public static final int cG = 2131099719;

        public static final int cH = 2131099720;

        public static final int cI = 2131099721;

        public static final int cJ = 2131099722;

        public static final int cK = 2131099735;

        public static final int cL = 2131099734;

        public static final int cM = 2131099696;

        public static final int cN = 2131099697;

        public static final int cO = 2131099701;

        public static final int cP = 2131099702;

        public static final int cQ = 2131099769;

        public static final int cR = 2131099771;

        public static final int cS = 2131099770;

        public static final int cT = 2131099785;

        public static final int cU = 2131099787;

        public static final int cV = 2131099788;

        public static final int cW = 2131099789;

        public static final int cX = 2131099786;

        public static final int cY = 2131099853;

        public static final int cZ = 2131099854;

        public static final int ca = 2131099695;

        public static final int cb = 2131099741;

        public static final int cc = 2131099743;

        public static final int cd = 2131099703;

        public static final int ce = 2131099736;

        public static final int cf = 2131099707;

        public static final int cg = 2131099706;

        public static final int ch = 2131099711;

        public static final int ci = 2131099733;

        public static final int cj = 2131099712;

        public static final int ck = 2131099677;

        public static final int cl = 2131099676;

        public static final int cm = 2131099727;

        public static final int cn = 2131099710;

        public static final int co = 2131099730;

        public static final int cp = 2131099731;

        public static final int cq = 2131099732;

        public static final int cr = 2131099729;

        public static final int cs = 2131099728;

        public static final int ct = 2131099714;

        public static final int cu = 2131099717;

        public static final int cv = 2131099715;

        public static final int cw = 2131099716;

        public static final int cx = 2131099709;

        public static final int cy = 2131099708;

        public static final int cz = 2131099713;

        public static final int d = 2131099784;

        public static final int da = 2131099794;

        public static final int db = 2131099795;

        public static final int dc = 2131099849;

        public static final int dd = 2131099850;

        public static final int de = 2131099809;

        public static final int df = 2131099862;

        public static final int dg = 2131099847;

        public static final int dh = 2131099855;

        public static final int di = 2131099856;

        public static final int dj = 2131099747;

        public static final int dk = 2131099746;

        public static final int dl = 2131099748;

        public static final int dm = 2131099745;

        public static final int e = 2131099790;

        public static final int f = 2131099767;

        public static final int g = 2131099760;

        public static final int h = 2131099754;

        public static final int i = 2131099768;

        public static final int j = 2131099648;

        public static final int k = 2131099750;

        public static final int l = 2131099749;

        public static final int m = 2131099793;

        public static final int n = 2131099753;

        public static final int o = 2131099752;

        public static final int p = 2131099751;

        public static final int q = 2131099781;

        public static final int r = 2131099860;

        public static final int s = 2131099763;

        public static final int t = 2131099761;

        public static final int u = 2131099762;

        public static final int v = 2131099814;

        public static final int w = 2131099848;

        public static final int x = 2131099813;

        public static final int y = 2131099811;

        public static final int z = 2131099812;
    }

    /**
     * The 33 values fill 2131296256 through 2131296288, each used once, out of name order. y is
     * the lowest, followed by w and x, and b is the highest. The upper-case names stop at G.
     */
    public static final class Id {

        public static final int A = 2131296261;

        public static final int B = 2131296266;

        public static final int C = 2131296268;

        public static final int D = 2131296267;

        public static final int E = 2131296260;

        public static final int F = 2131296259;

        public static final int G = 2131296263;

        public static final int a = 2131296287;

        /**
         * b holds the highest value, 2131296288, and a is one below it at 2131296287.
         */
        public static final int b = 2131296288;

        public static final int c = 2131296279;

        public static final int d = 2131296270;

        public static final int e = 2131296285;

        public static final int f = 2131296282;

        public static final int g = 2131296280;

        public static final int h = 2131296281;

        public static final int i = 2131296283;

        public static final int j = 2131296284;

        public static final int k = 2131296276;

        public static final int l = 2131296277;

        public static final int m = 2131296278;

        public static final int n = 2131296275;

        public static final int o = 2131296265;

        public static final int p = 2131296264;

        public static final int q = 2131296271;

        public static final int r = 2131296272;

        public static final int s = 2131296269;

        public static final int t = 2131296273;

        public static final int u = 2131296286;

        public static final int v = 2131296274;

        public static final int w = 2131296257;

        public static final int x = 2131296258;

        /**
         * y holds the lowest value, 2131296256; w and x follow at 2131296257 and 2131296258.
         */
        public static final int y = 2131296256;

        public static final int z = 2131296262;
    }

    /**
     * Styleable is the only group with array fields. The arrays are static final references set up
     * when the class initializes, not compile-time constants, so the compiler does not copy them
     * into callers as it does the int fields; every reader shares the one array object. The int
     * fields here are small numbers that fall within the lengths of those arrays.
     */
    public static final class Styleable {

        /**
         * a holds a single element, 16842828, a value outside every range used by the other
         * groups.
         */
        public static final int[] a = {16842828};

        /**
         * b is zero. Since a has length one, a[b] is its only valid read and yields 16842828; any
         * other index throws ArrayIndexOutOfBoundsException.
         */
        public static final int b = 0;

        /**
         * c holds Attr.b's value (2130771968) followed by Attr.a's (2130771969), in ascending
         * order. Both are repeated here as literals, so they do not change when Attr changes.
         */
        public static final int[] c = {2130771968, 2130771969};

        /**
         * d is 1, so c[d] is 2130771969, equal to Attr.a.
         */
        public static final int d = 1;

        /**
         * e is 0, so c[e] is 2130771968, equal to Attr.b. Reordering c would break both this match
         * and d's.
         */
        public static final int e = 0;
    }
}
