/*
 * Applies one fixed update to the fields of a shared CipherState in place: a straight run of
 * assignments, each computing one field from others with bitwise AND, OR, XOR and complement only.
 * With no shifts or arithmetic, bit i of every result depends only on bit i of the fields read, so
 * each bit position runs the same boolean circuit as an independent lane. The constructor keeps
 * the state reference and permute rewrites that object. Many fields act both as values mixed in
 * from the previous state and as scratch, so the meaning lives in the statement order. Each call
 * starts from whatever the state holds, including what an earlier call left.
 */
package unnamed;

/**
 * Keeps nothing but the state reference, so two instances built on the same CipherState update the
 * same fields, and a permute through one is seen through the other.
 */
final class KeccakPermutation implements Permutation {
    /**
     * Final, so every permute call mutates this one object; callers that keep their own reference
     * to the state see each update directly.
     */
    private final CipherState state;
    /**
     * The reference is stored without a check; a null state surfaces only when permute first
     * dereferences it, as a NullPointerException.
     */
    KeccakPermutation(final CipherState state) {
        this.state = state;
    }

    /**
     * The body has no loops, branches or early exits, so the same sequence of reads and writes
     * runs for any field values. The method takes no lock: callers sharing one CipherState across
     * threads must order calls themselves, or two runs would overwrite each other's scratch fields
     * midway.
     */
    @Override
    public final void permute(byte[] input, byte[] output) {
        // cg takes W ^ cg, and E absorbs that value. cg has to be read here before it is
        // overwritten, because afterwards it only holds E & U.
        this.state.cg = this.state.W ^ this.state.cg;
        this.state.E =  this.state.cg ^ this.state.E;
        // cg and ap get the same value E & U, and aX and bB the same value E & ~U. The pairs take
        // different updates later, so they can't be merged. Example with E=1100, U=1010: E & U =
        // 1000, E & ~U = 0100.
        this.state.cg = this.state.E &  this.state.U;
        this.state.ap = this.state.E &  this.state.U;
        this.state.aX = this.state.E & ~this.state.U;
        this.state.bB = this.state.E & ~this.state.U;
        // bh = aS & bl is kept. It updates bQ below, and after masking with ~aL it is used to
        // rebuild bh itself. Meanwhile ba is a scratch chain ending as W ^ (al | (bm ^ ((aY ^ (bh
        // & bE)) & ~j))), which A absorbs by XOR.
        this.state.bh = this.state.aS &  this.state.bl;
        this.state.ba = this.state.bh &  this.state.bE;
        this.state.ba = this.state.aY ^ this.state.ba;
        this.state.ba = this.state.ba & ~this.state.j;
        this.state.ba = this.state.bm ^ this.state.ba;
        this.state.ba = this.state.al |  this.state.ba;
        this.state.ba = this.state.W  ^ this.state.ba;
        this.state.A =  this.state.ba ^ this.state.A;
        // ba and W are overwritten as soon as A has absorbed the chain, so that value lives on
        // only inside A. From the new A and e come coinciding masks: bN = e | (A & ~e) equals aY =
        // e | A, and ag = e & ~(e & ~A) equals e & A. Example with e=1100, A=1010: bv=0010,
        // bN=aY=1110, aC=0100, ag=1000.
        this.state.ba = this.state.A  &  this.state.e;
        this.state.W =  this.state.A  ^  this.state.e;
        this.state.bm = this.state.I  |  this.state.W;
        this.state.aY = this.state.e  |  this.state.A;
        this.state.bv = this.state.A  & ~this.state.e;
        this.state.bN = this.state.e  |  this.state.bv;
        this.state.aC = this.state.e  & ~this.state.A;
        this.state.cf = this.state.I  |  this.state.aC;
        this.state.ag = this.state.e  & ~this.state.aC;
        this.state.bw = this.state.I  |  this.state.ag;
        // bQ, bS and bc form a cascade, each XORed with the one just updated, so bc ends as bh ^
        // old bQ ^ old bS ^ old bc. These steps must come before bh is masked next, which changes
        // bh.
        this.state.bQ = this.state.bh ^  this.state.bQ;
        this.state.bS = this.state.bQ ^  this.state.bS;
        this.state.bc = this.state.bS ^  this.state.bc;
        // bh is narrowed to aS & bl & ~aL and XORed with l. Then l is rebuilt from bE & ~bh and
        // cb, so the old l is read only in that XOR.
        this.state.bh = this.state.bh & ~this.state.aL;
        this.state.bh = this.state.l  ^  this.state.bh;
        this.state.l =  this.state.bE & ~this.state.bh;
        this.state.l =  this.state.cb ^  this.state.l;
        // The new l is threaded through aT, am and m, each XORed with the one before, so m absorbs
        // l together with the old aT and am.
        this.state.aT = this.state.l  ^  this.state.aT;
        this.state.am = this.state.aT ^  this.state.am;
        this.state.m =  this.state.am ^  this.state.m;
        // bV absorbs bh, is ORed with al and XORed with bc, and O absorbs the result. The masks
        // that follow split bF by the new O: bV and bc both get bF & O, and bh and am both get bF
        // & ~O, with each pair diverging later.
        this.state.bV = this.state.bh ^  this.state.bV;
        this.state.bV = this.state.al |  this.state.bV;
        this.state.bV = this.state.bc ^  this.state.bV;
        this.state.O =  this.state.bV ^  this.state.O;
        this.state.bV = this.state.bF &  this.state.O;
        this.state.bc = this.state.bF &  this.state.O;
        this.state.bh = this.state.bF & ~this.state.O;
        this.state.am = this.state.bF & ~this.state.O;
        this.state.bX = this.state.av ^ this.state.bX;
        this.state.B =  this.state.bX ^ this.state.B;
        // The OR and then XOR with S reduce to g & ~S, since any bit set in S is first forced on
        // and then cleared. Example with g=0110, S=0011: g | S = 0111, and 0111 ^ 0011 = 0100,
        // which is 0110 & ~0011.
        this.state.g |= this.state.S;
        this.state.g =  this.state.S  ^  this.state.g;
        // g passes through aK into bW, which is masked by ~K, mixed with B and folded into x. The
        // new x then drives the next block, where many values are x ANDed with aj, aZ, bf, au or
        // F.
        this.state.aK = this.state.g  ^  this.state.aK;
        this.state.bW = this.state.aK ^  this.state.bW;
        this.state.bW = this.state.bW & ~this.state.K;
        this.state.bW = this.state.B  ^  this.state.bW;
        this.state.x =  this.state.bW ^  this.state.x;
        // bW can be reused as scratch here because x has just absorbed its accumulated value. The
        // later ORs with h read this new F ^ (x & bk) form.
        this.state.bW = this.state.x  &  this.state.bk;
        this.state.bW = this.state.F  ^  this.state.bW;
        // x & aj XOR aj equals aj & ~x. B then masks it with ~h, XORs in aZ and ORs in p. Example
        // with x=1100, aj=1010: x & aj = 1000, XOR aj gives 0010, which is aj & ~x.
        this.state.B =  this.state.x  &  this.state.aj;
        this.state.B =  this.state.aj ^  this.state.B;
        this.state.B =  this.state.B  & ~this.state.h;
        this.state.B =  this.state.aZ ^  this.state.B;
        this.state.B =  this.state.p  |  this.state.B;
        this.state.aK = this.state.x  &  this.state.aZ;
        this.state.aK = this.state.ci ^  this.state.aK;
        // The same pattern with bf gives bf & ~x. Once h is XORed in, B absorbs it.
        this.state.bX = this.state.x  &  this.state.bf;
        this.state.bX = this.state.bf ^  this.state.bX;
        this.state.bX =  this.state.bX ^ this.state.h;
        this.state.B =  this.state.bX ^  this.state.B;
        // bX is reused twice. First it holds h ^ au ^ (x & ~aZ), which bJ absorbs. Then it is
        // overwritten with aZ ^ (x & ~F).
        this.state.bX = this.state.x  & ~this.state.aZ;
        this.state.bX = this.state.au ^  this.state.bX;
        this.state.bX =  this.state.bX ^ this.state.h;
        this.state.bJ = this.state.bX ^  this.state.bJ;
        this.state.bX = this.state.x  & ~this.state.F;
        this.state.bX = this.state.aZ ^  this.state.bX;
        this.state.av = this.state.x  & ~this.state.aj;
        this.state.av = this.state.ci ^  this.state.av;
        // aT builds bk ^ (h & (C ^ (x & ~au))), which bH absorbs before being ORed with N. An OR
        // with N forces on every lane where N is set, whatever the other operand holds.
        this.state.aT = this.state.x  & ~this.state.au;
        this.state.aT = this.state.C  ^  this.state.aT;
        this.state.aT =  this.state.h & this.state.aT;
        this.state.aT = this.state.bk ^  this.state.aT;
        this.state.bH = this.state.aT ^  this.state.bH;
        this.state.bH =  this.state.bH |  this.state.N;
        // aT is scratch again: it becomes aK ^ ((au ^ (x & aj)) & ~h). aD absorbs it, is masked by
        // ~N and XORed with bJ, and bs takes the result. bs then drives a block of masks against
        // be, ae, s and u.
        this.state.aT = this.state.x  &  this.state.aj;
        this.state.aT = this.state.au ^  this.state.aT;
        this.state.aT =  this.state.aT & ~this.state.h;
        this.state.aT = this.state.aK ^  this.state.aT;
        this.state.aD = this.state.aT ^  this.state.aD;
        this.state.aD = this.state.aD & ~this.state.N;
        this.state.aD = this.state.bJ ^  this.state.aD;
        this.state.bs = this.state.aD ^  this.state.bs;
        // Some masks here coincide. bJ = be & ~bs, so aT and aK both start as ae & be & ~bs and
        // diverge through different XORs later.
        this.state.aD = this.state.ae & ~this.state.bs;
        this.state.bJ = this.state.be & ~this.state.bs;
        this.state.aT = this.state.ae &  this.state.bJ;
        this.state.aK = this.state.ae &  this.state.bJ;
        this.state.au = this.state.s  & ~this.state.bs;
        // bq absorbs bk = bs & ~be before bk is masked by ae and XORed with be, so bq sees the
        // unmasked value.
        this.state.bk = this.state.bs & ~this.state.be;
        this.state.bq = this.state.bk ^  this.state.bq;
        this.state.bk = this.state.ae &  this.state.bk;
        this.state.bk = this.state.be ^  this.state.bk;
        this.state.C =  this.state.bs &  this.state.u;
        // l = bs ^ be is the base for several forms, including ae & l and l ^ (ae & l), which is l
        // & ~ae. Example with bs=1100, be=1010, ae=0011: l=0110, ae & l = 0010, l & ~ae = 0100.
        this.state.l =  this.state.bs ^  this.state.be;
        this.state.cb = this.state.l ^   this.state.ae;
        this.state.bS = this.state.ae &  this.state.l;
        this.state.bS = this.state.bs ^  this.state.bS;
        this.state.aK = this.state.l ^   this.state.aK;
        this.state.bQ = this.state.ae &  this.state.l;
        this.state.bQ = this.state.l ^   this.state.bQ;
        this.state.bo = this.state.ae & ~this.state.l;
        this.state.bn = this.state.ae &  this.state.bs;
        this.state.bn = this.state.bJ ^  this.state.bn;
        this.state.bJ = this.state.ae &  this.state.bs;
        this.state.bJ = this.state.l ^   this.state.bJ;
        // aW = be | bs, so aW & ~be is bs & ~be, and aw becomes l ^ (ae & ~(bs & ~be)). Example
        // with be=1010, bs=1100: aW=1110, aW & ~be = 0100.
        this.state.aW = this.state.be |  this.state.bs;
        this.state.bo = this.state.aW ^  this.state.bo;
        this.state.aT = this.state.aW ^  this.state.aT;
        this.state.aw = this.state.aW & ~this.state.be;
        this.state.aw = this.state.ae & ~this.state.aw;
        this.state.aw = this.state.l ^   this.state.aw;
        // l has served as bs ^ be for the steps above and now holds bs & s. It keeps that value
        // until the K block mixes it with bp.
        this.state.l =  this.state.bs &  this.state.s;
        this.state.aQ = this.state.ae &  this.state.bs;
        // With ao = bs & be, by = be & ~ao equals be & ~bs, and z becomes bs ^ (ae & bs & be).
        // Example with bs=1100, be=1010: ao=1000, by=0010.
        this.state.ao = this.state.bs &  this.state.be;
        this.state.aJ = this.state.ae & ~this.state.ao;
        this.state.aJ = this.state.ao ^  this.state.aJ;
        this.state.by = this.state.be & ~this.state.ao;
        this.state.aD = this.state.by ^  this.state.aD;
        this.state.aR = this.state.ae &  this.state.ao;
        this.state.z =  this.state.ae &  this.state.ao;
        this.state.z =  this.state.bs ^  this.state.z;
        this.state.ay = this.state.x &  ~this.state.bf;
        this.state.ay = this.state.aZ ^  this.state.ay;
        // ci is XORed with x in place and read twice as ci | h before it is masked by ~h. Those
        // ORs must come first, because the masking removes the lanes they need.
        this.state.ci = this.state.ci ^  this.state.x;
        this.state.ar = this.state.ci |  this.state.h;
        this.state.ar = this.state.bW ^  this.state.ar;
        this.state.bW = this.state.ci |  this.state.h;
        this.state.bW = this.state.ay ^  this.state.bW;
        this.state.bW =  this.state.p |  this.state.bW;
        this.state.ci = this.state.ci & ~this.state.h;
        this.state.ci = this.state.av ^  this.state.ci;
        this.state.ci =  this.state.p  |  this.state.ci;
        this.state.ci = this.state.ar ^  this.state.ci;
        // ar and bW are combined so that bW ends as ci ^ ((ar ^ bW) & ~N). ac absorbs that, and
        // the new ac is then ORed with E and masked with ~U.
        this.state.ar = this.state.x & ~ this.state.aZ;
        this.state.ar = this.state.bf ^  this.state.ar;
        this.state.ar =  this.state.ar & ~this.state.h;
        this.state.ar = this.state.bX ^  this.state.ar;
        this.state.bW = this.state.ar ^  this.state.bW;
        this.state.bW =  this.state.bW & ~this.state.N;
        this.state.bW = this.state.ci ^  this.state.bW;
        this.state.ac = this.state.bW ^  this.state.ac;
        this.state.bW = this.state.ac |  this.state.E;
        this.state.ci = this.state.ac &  ~this.state.U;
        // ar is rebuilt as av ^ (x & ~aZ & ~h) and carried through bL and bH into Y. Like x and bs
        // before it, Y then drives the masks against A, e, W, bv, ag and I.
        this.state.ar = this.state.x &  ~this.state.aZ;
        this.state.ar = this.state.ar & ~this.state.h;
        this.state.ar = this.state.av ^  this.state.ar;
        this.state.bL = this.state.ar ^  this.state.bL;
        this.state.bH = this.state.bL ^  this.state.bH;
        this.state.Y =  this.state.bH ^  this.state.Y;
        // bL has to be taken as I & ~bH before bH is masked by ~I. In the other order bL would
        // equal I: with I=1 and bH=1, bH becomes 0 and I & ~0 is 1 instead of 0.
        this.state.bH = this.state.Y  |  this.state.A;
        this.state.bH = this.state.bN ^  this.state.bH;
        this.state.bL = this.state.I  &  ~this.state.bH;
        this.state.bH = this.state.bH &  ~this.state.I;
        this.state.ar = this.state.bv & ~this.state.Y;
        this.state.ar = this.state.ba ^  this.state.ar;
        this.state.ar = this.state.ar & ~this.state.I;
        this.state.ar = this.state.Y  ^  this.state.ar;
        this.state.av = this.state.Y  |  this.state.aY;
        this.state.av = this.state.ag ^  this.state.av;
        this.state.av = this.state.I  &  this.state.av;
        // bX is set to e & ~Y twice with different XOR partners. First it becomes e ^ (e & ~Y),
        // which is e & Y, for bm; then W ^ (e & ~Y) for bw and av. Example with e=1100, Y=1010: e
        // & ~Y = 0100, e ^ 0100 = 1000.
        this.state.bX = this.state.e  & ~this.state.Y;
        this.state.bX = this.state.e  ^  this.state.bX;
        this.state.bm = this.state.bX ^  this.state.bm;
        this.state.bX = this.state.e  & ~this.state.Y;
        this.state.bX = this.state.W  ^  this.state.bX;
        this.state.bw = this.state.bX ^  this.state.bw;
        this.state.av = this.state.bX ^  this.state.av;
        this.state.bX = this.state.Y  |  this.state.W;
        this.state.bX = this.state.aY ^  this.state.bX;
        this.state.bX = this.state.bX & ~this.state.I;
        this.state.bf = this.state.Y  |  this.state.ag;
        this.state.bf = this.state.W  ^  this.state.bf;
        this.state.ay = this.state.Y  |  this.state.bv;
        this.state.ay = this.state.W  ^  this.state.ay;
        this.state.az = this.state.bv & ~this.state.Y;
        this.state.az = this.state.A  ^  this.state.az;
        this.state.az = this.state.az &  this.state.I;
        this.state.ch = this.state.bN & ~this.state.Y;
        this.state.ch = this.state.ba ^  this.state.ch;
        this.state.ch = this.state.ch & ~this.state.I;
        // ag is widened with Y only after av and bf have read its earlier value e & A.
        this.state.ag = this.state.Y  |  this.state.ag;
        this.state.ag = this.state.A  ^  this.state.ag;
        this.state.bL = this.state.ag ^  this.state.bL;
        this.state.ag = this.state.ag & ~this.state.I;
        this.state.ag = this.state.Y  ^  this.state.ag;
        // ba = A ^ (Y | bv) is split. bi keeps I & ba before ba is widened to I | ba; taking bi
        // after the OR would give I & (I | ba), which is just I.
        this.state.ba = this.state.Y  |  this.state.bv;
        this.state.ba = this.state.A  ^  this.state.ba;
        this.state.bi = this.state.I  &  this.state.ba;
        this.state.ba = this.state.I  |  this.state.ba;
        this.state.ba = this.state.bf ^  this.state.ba;
        this.state.aY = this.state.Y  |  this.state.aY;
        this.state.aY = this.state.bv ^  this.state.aY;
        this.state.bX = this.state.aY ^  this.state.bX;
        this.state.bi = this.state.aY ^  this.state.bi;
        // bv and W are masked by ~Y only after their unmasked reads. ar, ay, az and ba above
        // needed bv without the mask.
        this.state.bv = this.state.bv & ~this.state.Y;
        this.state.ch = this.state.bv ^  this.state.ch;
        this.state.cf = this.state.bv ^  this.state.cf;
        this.state.W =  this.state.W  & ~this.state.Y;
        this.state.W =  this.state.bN ^  this.state.W;
        this.state.W =  this.state.W  & ~this.state.I;
        this.state.W =  this.state.aC ^  this.state.W;
        this.state.aC = this.state.aC & ~this.state.Y;
        this.state.bH = this.state.aC ^  this.state.bH;
        // aZ keeps its original value up to here because the ar, bX and ay chains read it raw.
        // From here it holds x & aZ & ~h, which passes through bO into G.
        this.state.aZ = this.state.x  &  this.state.aZ;
        this.state.aZ = this.state.aZ & ~this.state.h;
        this.state.bO = this.state.aZ ^  this.state.bO;
        this.state.bO = this.state.N  |  this.state.bO;
        this.state.bO = this.state.B  ^  this.state.bO;
        this.state.G =  this.state.bO ^  this.state.G;
        // After G is updated, bF, bT, q and i are split by G and O. Several values name the same
        // lanes in other forms: bf holds G | O, cl later holds G ^ O, and ck holds bF & O & G.
        this.state.bO = this.state.q  &  this.state.G;
        this.state.B =  this.state.G  & ~this.state.O;
        this.state.aZ = this.state.bF &  this.state.B;
        this.state.bV = this.state.B  ^  this.state.bV;
        this.state.aC = this.state.bT &  this.state.bV;
        this.state.bN = this.state.bT &  this.state.bV;
        this.state.bv = this.state.bT & ~this.state.bV;
        this.state.bv = this.state.bV ^  this.state.bv;
        this.state.B =  this.state.bF &  this.state.B;
        this.state.aY = this.state.q  & ~this.state.G;
        this.state.aY = this.state.aY &  this.state.i;
        this.state.bf = this.state.G  |  this.state.O;
        this.state.bh = this.state.bf ^  this.state.bh;
        this.state.aP = this.state.bT &  this.state.bh;
        this.state.aM = this.state.bT & ~this.state.bh;
        this.state.aM = this.state.bV ^  this.state.aM;
        this.state.bh = this.state.bh & ~this.state.bT;
        this.state.bV = this.state.bT & ~this.state.bf;
        this.state.bU = this.state.bF &  this.state.bf;
        this.state.bV = this.state.bU ^  this.state.bV;
        this.state.bU = this.state.bf ^  this.state.bF;
        this.state.bU = this.state.bU & ~this.state.bT;
        this.state.aO = this.state.bF & ~this.state.bf;
        this.state.aO = this.state.O  ^  this.state.aO;
        this.state.bN = this.state.aO ^  this.state.bN;
        // bf still holds G | O here, so aO = bf & ~O equals G & ~O. aA reads b = aO ^ bF before b
        // is narrowed to bT & b.
        this.state.aO = this.state.bf & ~this.state.O;
        this.state.b =  this.state.aO ^  this.state.bF;
        this.state.aA = this.state.bT & ~this.state.b;
        this.state.b =  this.state.bT &  this.state.b;
        this.state.aZ = this.state.aO ^  this.state.aZ;
        this.state.bh = this.state.aZ ^  this.state.bh;
        this.state.n =  this.state.aZ ^  this.state.n;
        this.state.aO = this.state.q  & ~this.state.G;
        this.state.aO = this.state.G  ^  this.state.aO;
        this.state.aO = this.state.i &  ~this.state.aO;
        this.state.aI = this.state.q  &  this.state.G;
        this.state.ck = this.state.O  &  this.state.G;
        this.state.ck = this.state.bF &  this.state.ck;
        // cm, bc and bf each start from bF & ~cl and then diverge through different XORs and
        // masks. Example with G=1100, O=1010, bF=0111: cl=0110, bF & ~cl = 0001.
        this.state.cl = this.state.G  ^  this.state.O;
        this.state.cm = this.state.bF & ~this.state.cl;
        this.state.am = this.state.cl ^  this.state.am;
        this.state.am = this.state.am ^  this.state.bT;
        this.state.bc = this.state.cl ^  this.state.bc;
        this.state.aC = this.state.bc ^  this.state.aC;
        this.state.bc = this.state.bF & ~this.state.cl;
        this.state.bc = this.state.bf ^  this.state.bc;
        this.state.bc = this.state.bT &  this.state.bc;
        this.state.bf = this.state.bF & ~this.state.cl;
        this.state.bf = this.state.cl ^  this.state.bf;
        this.state.aA = this.state.bf ^  this.state.aA;
        this.state.bf = this.state.O  & ~this.state.G;
        this.state.cm = this.state.bf ^  this.state.cm;
        this.state.bc = this.state.cm ^  this.state.bc;
        this.state.B =  this.state.bf ^  this.state.B;
        this.state.bU = this.state.B ^   this.state.bU;
        this.state.b =  this.state.B ^   this.state.b;
        this.state.aP = this.state.B ^   this.state.aP;
        // ck still holds bF & O & G when B absorbs it here; right after that it is reset to i &
        // ~G.
        this.state.B =  this.state.bF & ~this.state.G;
        this.state.B =  this.state.bT & ~this.state.B;
        this.state.B = this.state.ck ^   this.state.B;
        this.state.ck = this.state.i & ~ this.state.G;
        // The old ai and aa are each read once before being overwritten: bf becomes aa & ~(ai &
        // ~g) and ai becomes aF ^ (g & ai). Both then flow through aU into d.
        this.state.bf = this.state.ai & ~this.state.g;
        this.state.bf = this.state.aa & ~this.state.bf;
        this.state.ai = this.state.g &   this.state.ai;
        this.state.ai = this.state.aF ^  this.state.ai;
        this.state.bf = this.state.ai ^  this.state.bf;
        this.state.aU = this.state.bf ^  this.state.aU;
        this.state.d =  this.state.aU ^  this.state.d;
        // d drives the next long block. bR, bM, X, bE, bG, r, aE and ah are combined with d or ~d,
        // and bY and P gate many of the results.
        this.state.bR = this.state.bR &  ~this.state.d;
        this.state.bR = this.state.J ^   this.state.bR;
        this.state.bR = this.state.bY &  ~this.state.bR;
        this.state.J =  this.state.bM &  ~this.state.d;
        this.state.J =  this.state.t ^   this.state.J;
        this.state.J =  this.state.J &   this.state.bY;
        // These partial terms from X, bE and d are kept for later: aU and ai with aS masked out,
        // and bf as X & bE & d. aU and ai are read again much later, and bf is completed a few
        // steps on.
        this.state.aU = this.state.X &   this.state.d;
        this.state.aU = this.state.aU &  ~this.state.aS;
        this.state.bf = this.state.bE &  this.state.d;
        this.state.ai = this.state.X &   this.state.bf;
        this.state.ai = this.state.ai &  ~this.state.aS;
        this.state.bf = this.state.X &   this.state.bf;
        this.state.bG = this.state.d  |  this.state.bG;
        this.state.bG = this.state.bt ^  this.state.bG;
        this.state.r =  this.state.d  |  this.state.r;
        this.state.r =  this.state.bD ^  this.state.r;
        this.state.aE = this.state.aE &  ~this.state.d;
        this.state.aE = this.state.aq ^  this.state.aE;
        this.state.aE = this.state.bY &  ~this.state.aE;
        this.state.aE = this.state.bG ^  this.state.aE;
        // bG is scratch that changes meaning several times: first bE & ~d, then d | (bE & ~d),
        // which is d | bE, then d ^ (X & (d | bE)). aq and bD both start as X & bE & ~d.
        this.state.bG = this.state.bE &  ~this.state.d;
        this.state.aq = this.state.X &   this.state.bG;
        this.state.bD = this.state.X &   this.state.bG;
        this.state.bf = this.state.bG ^  this.state.bf;
        this.state.bf = this.state.bf &  ~this.state.aS;
        this.state.bG = this.state.d  |  this.state.bG;
        this.state.bt = this.state.X &   this.state.bG;
        this.state.bG = this.state.X &   this.state.bG;
        this.state.bG = this.state.d     ^ this.state.bG;
        this.state.aU = this.state.bG ^  this.state.aU;
        // bG is reset to d & ~bE, the other half of bE ^ d. aF and cl both start as X & ~bG, and g
        // is reused as scratch from bG & ~aS.
        this.state.bG = this.state.d &  ~this.state.bE;
        this.state.aq = this.state.bG ^  this.state.aq;
        this.state.aq = this.state.aS &  this.state.aq;
        this.state.aq = this.state.d     ^ this.state.aq;
        this.state.aq = this.state.P & this.state.aq;
        this.state.aF = this.state.X &  ~this.state.bG;
        this.state.g = this.state.bG &  ~this.state.aS;
        // d & ~(d & ~bE) equals d & bE. Example with d=1100, bE=1010: bG=0100, aa=1000.
        this.state.aa = this.state.d & ~this.state.bG;
        this.state.cm = this.state.X &  ~this.state.aa;
        this.state.cl = this.state.X &  ~this.state.bG;
        this.state.cl = this.state.bG   ^ this.state.cl;
        this.state.cn = this.state.aS &  ~this.state.cl;
        this.state.cn = this.state.cl    ^ this.state.cn;
        this.state.cn = this.state.P & this.state.cn;
        this.state.g = this.state.cl ^   this.state.g;
        this.state.an = this.state.bG ^  this.state.an;
        this.state.an = this.state.P &  ~this.state.an;
        this.state.an = this.state.g ^   this.state.an;
        this.state.an = this.state.af & ~this.state.an;
        // g is rebuilt as bE ^ (X & ~(bE | d)), and bG picks up bE | d | aS before g changes.
        // Example with bE=1010, d=1100, X=0111: bE | d = 1110, X & ~1110 = 0001, g = 1011.
        this.state.g = this.state.bE |   this.state.d;
        this.state.bG = this.state.g |  this.state.aS;
        this.state.g = this.state.X & ~this.state.g;
        this.state.g = this.state.bE ^   this.state.g;
        this.state.cl = this.state.g & ~this.state.aS;
        this.state.cl = this.state.bE ^  this.state.cl;
        this.state.cl = this.state.P & ~ this.state.cl;
        // co = (X & d) ^ aa, and aa is redefined as co ^ aS before co is ORed with aS. The order
        // matters because the OR changes the value aa needs.
        this.state.co = this.state.X &   this.state.d;
        this.state.co = this.state.aa ^  this.state.co;
        this.state.aa = this.state.co ^  this.state.aS;
        this.state.co = this.state.co |  this.state.aS;
        this.state.cp = this.state.X &   this.state.d;
        this.state.cp = this.state.bE ^  this.state.cp;
        this.state.bG = this.state.cp ^  this.state.bG;
        this.state.bG = this.state.P & ~ this.state.bG;
        // The old ah is masked by ~d and mixed with the old bP. bP is then replaced with bE ^ d,
        // so its old value is consumed only in that step.
        this.state.ah = this.state.ah &  ~this.state.d;
        this.state.ah = this.state.bP ^  this.state.ah;
        this.state.bP = this.state.bE ^  this.state.d;
        this.state.cp = this.state.X &  ~this.state.bP;
        this.state.cp = this.state.aS &  this.state.cp;
        this.state.cp = this.state.d     ^ this.state.cp;
        this.state.cp = this.state.P & ~ this.state.cp;
        this.state.cp = this.state.aa ^  this.state.cp;
        this.state.aa = this.state.bP & ~this.state.aS;
        this.state.aa = this.state.g ^   this.state.aa;
        this.state.aa = this.state.P &   this.state.aa;
        this.state.aa = this.state.ai ^  this.state.aa;
        this.state.aa = this.state.af & ~this.state.aa;
        // cm, co and aq are chained so aq ends as its P-gated value XORed with cm and co. bG
        // gathers aF, is gated by af, has cp mixed in, and K then absorbs the result.
        this.state.cm = this.state.bP    ^ this.state.cm;
        this.state.co = this.state.cm ^  this.state.co;
        this.state.aq = this.state.co ^  this.state.aq;
        this.state.aF = this.state.bP ^  this.state.aF;
        this.state.bG = this.state.aF ^  this.state.bG;
        this.state.bG = this.state.bG &  this.state.af;
        this.state.bG = this.state.cp ^  this.state.bG;
        this.state.K =  this.state.bG ^  this.state.K;
        // K drives this block. Each of bk, aR, aK, by, aW, bx, aD, bQ, bp, aQ, bj, ao, bn, bJ and
        // bS is combined with K, ~K or an OR with K, and bC gates many of the results.
        this.state.bk = this.state.bk |  this.state.K;
        this.state.bk = this.state.bq ^  this.state.bk;
        this.state.bk = this.state.bC &  this.state.bk;
        this.state.aR = this.state.aR |  this.state.K;
        this.state.aR = this.state.aK ^  this.state.aR;
        this.state.aK = this.state.cb |  this.state.K;
        this.state.aK = this.state.z ^   this.state.aK;
        this.state.aK = this.state.bC & ~this.state.aK;
        this.state.by = this.state.by |  this.state.K;
        this.state.by = this.state.aD ^  this.state.by;
        this.state.aW = this.state.aW |  this.state.K;
        this.state.aW = this.state.bq ^  this.state.aW;
        this.state.aW = this.state.bC & ~this.state.aW;
        this.state.aW = this.state.by ^  this.state.aW;
        this.state.by = this.state.bJ & ~this.state.K;
        this.state.by = this.state.aw ^  this.state.by;
        this.state.aK = this.state.by ^  this.state.aK;
        this.state.bx = this.state.bx &  ~this.state.K;
        this.state.bx = this.state.s ^   this.state.bx;
        this.state.bx = this.state.bs |  this.state.bx;
        this.state.by = this.state.K  |  this.state.s;
        this.state.by = this.state.u ^   this.state.by;
        this.state.by = this.state.bs &  this.state.by;
        this.state.aD = this.state.aD |  this.state.K;
        this.state.aD = this.state.aJ ^  this.state.aD;
        this.state.aD = this.state.aD &  this.state.bC;
        this.state.aJ = this.state.bj &  ~this.state.K;
        this.state.aJ = this.state.s  ^  this.state.aJ;
        this.state.bQ = this.state.bQ |  this.state.K;
        this.state.bQ = this.state.cb ^  this.state.bQ;
        this.state.bp = this.state.bp |  this.state.K;
        this.state.bp = this.state.u ^   this.state.bp;
        // l, which held bs & s, is XORed with the new bp and then gated as m & ~l. au gets the
        // same m gating just after.
        this.state.l = this.state.l  ^   this.state.bp;
        this.state.l = this.state.m   &  ~this.state.l;
        this.state.cb = this.state.bK |  this.state.K;
        this.state.cb = this.state.bZ ^  this.state.cb;
        this.state.au = this.state.au ^  this.state.cb;
        this.state.au = this.state.m & ~this.state.au;
        this.state.C = this.state.C ^    this.state.cb;
        this.state.cb = this.state.aT ^  this.state.K;
        this.state.cb = this.state.bC & ~this.state.cb;
        this.state.cb = this.state.aT ^  this.state.cb;
        // aT = e ^ (K | s), and bZ becomes m & (e ^ (aT & ~bs)). Example with K=0001, s=0010,
        // e=1100, bs=1010: aT=1111, aT & ~bs = 0101, and e ^ 0101 = 1001 before the m mask.
        this.state.aT = this.state.K  |  this.state.s;
        this.state.aT = this.state.e ^   this.state.aT;
        this.state.bZ = this.state.aT & ~this.state.bs;
        this.state.bZ = this.state.e ^   this.state.bZ;
        this.state.bZ = this.state.bZ &  this.state.m;
        this.state.bx = this.state.bx ^ this.state.aT;
        this.state.au = this.state.au ^  this.state.bx;
        // bx takes au & bu before au is widened to bu | au. Both then absorb bZ, and ab and al
        // take the results.
        this.state.bx = this.state.au &  this.state.bu;
        this.state.au = this.state.bu |  this.state.au;
        this.state.aQ = this.state.aQ &  this.state.K;
        this.state.aQ = this.state.bC & ~this.state.aQ;
        this.state.aQ = this.state.aR ^  this.state.aQ;
        this.state.bj = this.state.bj &  ~this.state.K;
        this.state.bj = this.state.bj ^  this.state.bK;
        this.state.bj = this.state.bs |  this.state.bj;
        this.state.bj = this.state.aJ ^  this.state.bj;
        this.state.l = this.state.l   ^  this.state.bj;
        // bj takes bu | l before l is narrowed to l & bu, so the two hold the OR and the AND of
        // the same pair.
        this.state.bj = this.state.bu |  this.state.l;
        this.state.l = this.state.l   &  this.state.bu;
        // s ^ (K | s) reduces to K & ~s. s is then reused as scratch for (aJ | bs) ^ bp. Example
        // with K=0110, s=0011: K | s = 0111, XOR s gives 0100.
        this.state.aJ = this.state.K  |  this.state.s;
        this.state.aJ = this.state.s ^   this.state.aJ;
        this.state.s = this.state.aJ     | this.state.bs;
        this.state.s = this.state.s   ^  this.state.bp;
        this.state.bZ = this.state.bZ ^  this.state.s;
        this.state.bx = this.state.bx ^  this.state.bZ;
        this.state.ab = this.state.bx ^  this.state.ab;
        this.state.au = this.state.au ^  this.state.bZ;
        this.state.al = this.state.au ^  this.state.al;
        this.state.by = this.state.by ^  this.state.aJ;
        this.state.by = this.state.m & ~this.state.by;
        this.state.by = this.state.C  ^  this.state.by;
        this.state.bj = this.state.bj ^  this.state.by;
        this.state.ax = this.state.bj ^  this.state.ax;
        this.state.l = this.state.l   ^  this.state.by;
        // X here is still the value the d block read, since X itself is not updated until later.
        this.state.l = this.state.l   ^  this.state.X;
        this.state.ao = this.state.K &  ~this.state.ao;
        this.state.ao = this.state.bJ ^  this.state.ao;
        this.state.bk = this.state.bk ^  this.state.ao;
        this.state.bn = this.state.bn &  ~this.state.K;
        this.state.bn = this.state.bo ^  this.state.bn;
        this.state.bn = this.state.bC &  ~this.state.bn;
        this.state.bJ = this.state.bJ |  this.state.K;
        this.state.bJ = this.state.ae ^  this.state.bJ;
        this.state.aD = this.state.aD ^  this.state.bJ;
        this.state.bS = this.state.bS &  ~this.state.K;
        this.state.bS = this.state.bC &  ~this.state.bS;
        this.state.bS = this.state.bQ ^  this.state.bS;
        this.state.bt = this.state.bt ^  this.state.bP;
        this.state.bf = this.state.bf ^  this.state.bt;
        this.state.cl = this.state.cl ^  this.state.bf;
        this.state.aa = this.state.aa ^  this.state.cl;
        this.state.bb = this.state.bb ^  this.state.aa;
        this.state.at = this.state.at ^  this.state.bb;
        this.state.at = this.state.at &  ~this.state.c;
        this.state.aa = this.state.k &  ~this.state.bb;
        this.state.aa = this.state.aa ^  this.state.bb;
        this.state.aa = this.state.A & this.state.aa;
        this.state.cl = this.state.k &  ~this.state.bb;
        this.state.bf = this.state.I ^  this.state.bb;
        this.state.bt = this.state.k &  ~this.state.bf;
        this.state.bQ = this.state.bb &  this.state.k;
        this.state.bJ = this.state.A &  ~ this.state.bb;
        this.state.bo = this.state.bb |  this.state.I;
        this.state.at = this.state.bo ^  this.state.at;
        this.state.at = this.state.A &  this.state.at;
        this.state.ao = this.state.bo &  ~this.state.c;
        this.state.by = this.state.bo ^  this.state.k;
        this.state.bj = this.state.bo &  this.state.k;
        this.state.bt = this.state.bo ^  this.state.bt;
        this.state.bt = this.state.c &  ~this.state.bt;
        this.state.C = this.state.k   &  this.state.bo;
        this.state.C = this.state.bb ^   this.state.C;
        this.state.C =  this.state.c  |  this.state.C;
        this.state.C = this.state.by ^   this.state.C;
        this.state.by = this.state.k &  ~this.state.bo;
        this.state.by =  this.state.by & ~this.state.c;
        this.state.bo =  this.state.bo & ~this.state.bb;
        this.state.cl = this.state.bo ^  this.state.cl;
        this.state.aJ = this.state.c | this.state.cl;
        this.state.R = this.state.cl ^   this.state.R;
        this.state.R =  this.state.A & this.state.R;
        this.state.cl = this.state.bb &  this.state.I;
        this.state.cc = this.state.cl ^  this.state.cc;
        this.state.cc =  this.state.cc & ~this.state.c;
        this.state.cc = this.state.bo ^ this.state.cc;
        this.state.bj = this.state.cl ^ this.state.bj;
        this.state.bo =  this.state.c |    this.state.bj;
        this.state.as = this.state.cl ^  this.state.as;
        // au, and later cc, start from as & ~c, and as is then masked the same way, so all three
        // hold the same lanes before their different XORs.
        this.state.au = this.state.as &  ~this.state.c;
        this.state.bZ =  this.state.c |    this.state.as;
        this.state.bZ = this.state.A &  ~this.state.bZ;
        this.state.bZ = this.state.cc ^  this.state.bZ;
        this.state.bZ = this.state.bF & ~this.state.bZ;
        this.state.cc = this.state.as &  ~this.state.c;
        this.state.cc = this.state.cc ^ this.state.cl;
        this.state.as =  this.state.as &  ~this.state.c;
        this.state.as =  this.state.as ^ this.state.bj;
        this.state.as = this.state.A &   this.state.as;
        this.state.as = this.state.bt ^  this.state.as;
        this.state.as = this.state.bF & ~this.state.as;
        this.state.bt = this.state.k & this.state.cl;
        this.state.bt = this.state.bt ^  this.state.cl;
        this.state.bQ = this.state.cl ^  this.state.bQ;
        this.state.aJ = this.state.aJ ^  this.state.bQ;
        this.state.bJ = this.state.aJ ^  this.state.bJ;
        this.state.as = this.state.as    ^ this.state.bJ;
        // N absorbs the as ^ bJ chain here. Earlier reads of N, in the x and aZ chains, used its
        // previous value, while the h and V masks below use this one.
        this.state.N =  this.state.as ^  this.state.N;
        // cl becomes (bb & I) ^ k. au and C are built from it, and bE absorbs C, so bE changes
        // only after the d block has read it.
        this.state.cl = this.state.cl ^  this.state.k;
        this.state.au =  this.state.cl    ^ this.state.au;
        this.state.au = this.state.A      & ~this.state.au;
        this.state.au = this.state.C      ^ this.state.au;
        this.state.C =  this.state.cl     & ~this.state.c;
        this.state.C =  this.state.bt ^  this.state.C;
        this.state.C = this.state.A      &  this.state.C;
        this.state.C =  this.state.cc ^  this.state.C;
        this.state.C = this.state.bF     & ~this.state.C;
        this.state.C =  this.state.au ^  this.state.C;
        this.state.bE = this.state.C ^   this.state.bE;
        this.state.ao = this.state.cl ^  this.state.ao;
        this.state.at = this.state.ao ^  this.state.at;
        this.state.bZ = this.state.at ^  this.state.bZ;
        this.state.T =  this.state.bZ ^  this.state.T;
        this.state.bZ = this.state.bb     & ~this.state.I;
        this.state.at = this.state.k & this.state.bZ;
        this.state.at = this.state.at ^  this.state.I;
        this.state.by = this.state.at ^  this.state.by;
        this.state.R =  this.state.by ^  this.state.R;
        this.state.R =  this.state.bF &  this.state.R;
        this.state.bZ = this.state.k & this.state.bZ;
        this.state.bZ = this.state.bf ^  this.state.bZ;
        this.state.bo =  this.state.bZ ^ this.state.bo;
        this.state.aa = this.state.bo ^  this.state.aa;
        this.state.R =  this.state.aa ^  this.state.R;
        this.state.H =  this.state.R ^   this.state.H;
        // X is updated only now, after every read in the d block. bP still holds the bE ^ d formed
        // there from the earlier bE. The result then passes through cn and an into o.
        this.state.X =  this.state.bP ^  this.state.X;
        this.state.X = this.state.X ^    this.state.aS;
        this.state.cn =  this.state.X ^  this.state.cn;
        this.state.an =  this.state.cn ^ this.state.an;
        this.state.o =   this.state.an ^ this.state.o;
        this.state.bd = this.state.bd &  ~this.state.o;
        this.state.bd = this.state.ae ^  this.state.bd;
        // The old aB is read here and again two steps later, when it is replaced by d & ~aB.
        this.state.an = this.state.d |   this.state.aB;
        this.state.an = this.state.bA ^  this.state.an;
        this.state.an = this.state.bY &  ~this.state.an;
        this.state.an = this.state.r ^   this.state.an;
        this.state.an = this.state.an &  ~this.state.bz;
        this.state.aB = this.state.d &  ~this.state.aB;
        // ce, ah, cj, bg, cd and aH are each combined with d or ~d, and several are then gated by
        // bY or bz. The results reach Q, M, y and S.
        this.state.ce = this.state.ce &  ~this.state.d;
        this.state.ce = this.state.bY &  ~this.state.ce;
        this.state.ce = this.state.ah ^  this.state.ce;
        this.state.ah = this.state.d & ~this.state.ca;
        this.state.ah = this.state.bM ^  this.state.ah;
        this.state.ah = this.state.bY & ~this.state.ah;
        this.state.cj = this.state.cj &  ~this.state.d;
        this.state.bR = this.state.cj ^  this.state.bR;
        this.state.bR = this.state.bz |  this.state.bR;
        this.state.bg = this.state.d |   this.state.bg;
        this.state.bg = this.state.aN ^  this.state.bg;
        this.state.bI = this.state.bg ^  this.state.bI;
        this.state.an = this.state.bI ^  this.state.an;
        this.state.Q =   this.state.an ^ this.state.Q;
        // Q now gates the values built from Y: bw, bX, W, bg, bm, az, cf and ar each take ~Q or an
        // OR with Q, and bu gates several of them.
        this.state.bw = this.state.bw &  ~this.state.Q;
        this.state.bw = this.state.bH ^  this.state.bw;
        this.state.bw = this.state.bu |  this.state.bw;
        this.state.bX = this.state.bX &  ~this.state.Q;
        this.state.bX = this.state.bL ^  this.state.bX;
        this.state.W =   this.state.Q |  this.state.W;
        this.state.W =   this.state.av ^ this.state.W;
        this.state.bw = this.state.W ^   this.state.bw;
        this.state.h =   this.state.bw ^ this.state.h;
        // After h changes, these masks describe h against N, with some equal pairs. Example with
        // h=1100, N=1010: bw=1110, W=av=0100, bL=1000, bH=an=0010, bI=0110.
        this.state.bw = this.state.h |   this.state.N;
        this.state.W =   this.state.bw & ~this.state.N;
        this.state.av =  this.state.h & ~this.state.N;
        this.state.bL =  this.state.h &   this.state.N;
        this.state.bH =  this.state.N & ~this.state.bL;
        this.state.an =  this.state.N & ~this.state.h;
        this.state.bI =  this.state.h ^ this.state.N;
        // ay ^ (Q | ay) reduces to Q & ~ay. Example with Q=1100, ay=1010: Q | ay = 1110, XOR ay
        // gives 0100.
        this.state.bg =  this.state.Q |   this.state.ay;
        this.state.bg =  this.state.ay ^ this.state.bg;
        this.state.bg =  this.state.bu |  this.state.bg;
        this.state.bg =  this.state.bX ^  this.state.bg;
        this.state.v =   this.state.bg ^  this.state.v;
        this.state.bm =  this.state.bm &  ~this.state.Q;
        this.state.bm =  this.state.ag ^  this.state.bm;
        this.state.bm =  this.state.bu |  this.state.bm;
        this.state.az =  this.state.Q |   this.state.az;
        this.state.az =  this.state.bi ^  this.state.az;
        this.state.cf =  this.state.Q |   this.state.cf;
        this.state.cf =  this.state.ch ^  this.state.cf;
        this.state.cf =  this.state.cf &  ~this.state.bu;
        this.state.cf =  this.state.az ^  this.state.cf;
        // cf absorbs af and then pairs with l: az = cf & l, and ch = bE & ~(l ^ cf).
        this.state.cf =  this.state.af ^  this.state.cf;
        this.state.az = this.state.cf &   this.state.l;
        this.state.ch = this.state.l ^   this.state.cf;
        this.state.ch = this.state.bE &  ~this.state.ch;
        this.state.ar =  this.state.ar &  ~this.state.Q;
        this.state.ar =  this.state.ba ^  this.state.ar;
        this.state.bm =  this.state.ar ^  this.state.bm;
        this.state.V =   this.state.bm ^  this.state.V;
        // (V & ~N) ^ N equals V | N, so ar holds the OR while bm and ba hold V & ~N and V & N.
        // Example with V=1100, N=1010: bm=0100, ar=1110, ba=1000.
        this.state.bm = this.state.V & ~ this.state.N;
        this.state.ar =  this.state.V &  ~this.state.N;
        this.state.ar =  this.state.ar ^ this.state.N;
        this.state.ba =  this.state.V &    this.state.N;
        this.state.cd =  this.state.d |   this.state.cd;
        this.state.cd =  this.state.cd    ^ this.state.ca;
        this.state.J =   this.state.cd    ^ this.state.J;
        this.state.bR =  this.state.J ^  this.state.bR;
        // M drives the next block, combined with U, E, ac, ae, bC and o. ay and cj both start as E
        // & ~(U | M) and diverge later.
        this.state.M =   this.state.bR    ^ this.state.M;
        this.state.bR =  this.state.E     & ~this.state.M;
        this.state.bR =  this.state.ac |  this.state.bR;
        this.state.J =   this.state.E &    this.state.M;
        this.state.bB =  this.state.M     ^ this.state.bB;
        this.state.bB =  this.state.ac &  this.state.bB;
        this.state.cd =  this.state.M     ^ this.state.bC;
        this.state.cd =  this.state.o     ^ this.state.cd;
        // bi keeps bC & ~ca before ca = ae ^ M is turned into ca ^ bC.
        this.state.ca =  this.state.ae    ^ this.state.M;
        this.state.bi =  this.state.bC &  ~this.state.ca;
        this.state.ca =  this.state.ca    ^ this.state.bC;
        this.state.ag = this.state.bC &   ~this.state.M;
        this.state.ag =  this.state.M     ^ this.state.ag;
        this.state.bg =  this.state.o &    this.state.M;
        this.state.bX =  this.state.U |   this.state.M;
        this.state.ay = this.state.E &   ~this.state.bX;
        this.state.cj = this.state.E &   ~this.state.bX;
        this.state.bM =  this.state.bC &  ~this.state.M;
        // r = ae & ~M is split by bC into bA, cn and X. It is then widened to M | r, which equals
        // M | ae.
        this.state.r =   this.state.ae   & ~this.state.M;
        this.state.bA = this.state.bC &    this.state.r;
        this.state.bA =  this.state.o |    this.state.bA;
        this.state.cn =  this.state.bC &  ~this.state.r;
        this.state.X =   this.state.bC    & this.state.r;
        this.state.X =   this.state.r ^ this.state.X;
        this.state.X =   this.state.o &    this.state.X;
        this.state.X =   this.state.E |    this.state.X;
        this.state.r =   this.state.M     | this.state.r;
        this.state.bP =  this.state.r  ^   this.state.bC;
        this.state.bP =  this.state.o     & this.state.bP;
        this.state.bi =  this.state.r ^  this.state.bi;
        this.state.r =   this.state.E &    this.state.M;
        this.state.r =   this.state.bX ^   this.state.r;
        this.state.R =   this.state.U &    this.state.M;
        this.state.R =   this.state.E &    this.state.R;
        this.state.R =   this.state.M     ^ this.state.R;
        // With aa = U ^ M, bo becomes M ^ (E & aa). bZ reads ac & ~bo before bo is widened to ac |
        // bo.
        this.state.aa =  this.state.U     ^ this.state.M;
        this.state.bo =  this.state.E &    this.state.aa;
        this.state.bo =  this.state.M     ^ this.state.bo;
        this.state.bZ =  this.state.ac & ~this.state.bo;
        this.state.bo =  this.state.ac |  this.state.bo;
        // by and bf both start as E & ~aa & ~ac, and then bf is XORed with R.
        this.state.bf = this.state.E & ~this.state.aa;
        this.state.by =  this.state.bf &  ~this.state.ac;
        this.state.bf =  this.state.bf &  ~this.state.ac;
        this.state.bf =  this.state.R     ^ this.state.bf;
        // R is reused as scratch for U & ~M, so at = M | R equals M | U.
        this.state.R =   this.state.U &   ~this.state.M;
        this.state.at =  this.state.M     | this.state.R;
        this.state.ao =  this.state.E &    this.state.at;
        this.state.aX =  this.state.at    ^ this.state.aX;
        this.state.at =  this.state.E &    ~this.state.R;
        this.state.at =  this.state.aa ^  this.state.at;
        this.state.ap =  this.state.R ^  this.state.ap;
        this.state.aa =  this.state.ap &  ~this.state.ac;
        this.state.aa =  this.state.at ^  this.state.aa;
        this.state.ap =  this.state.ap ^  this.state.ac;
        this.state.cj =  this.state.R     ^ this.state.cj;
        this.state.at =  this.state.cj &  ~this.state.ac;
        this.state.at =  this.state.r     ^ this.state.at;
        this.state.cj =  this.state.cj &  ~this.state.ac;
        // r reads the old R before R is overwritten with the same expression, so both start as E &
        // ~(U & ~M). R then goes on to take bX, ac and aX.
        this.state.r = this.state.E &    ~this.state.R;
        this.state.R =  this.state.E &    ~this.state.R;
        this.state.R =  this.state.bX     ^ this.state.R;
        this.state.R =  this.state.ac |   this.state.R;
        this.state.R =  this.state.aX  ^ this.state.R;
        // cl = M & ~(M & ~U) equals M & U. Example with M=1100, U=1010: bX=0100, cl=1000. cl is
        // then XORed into cg, bo and J, and cg into bW and bR.
        this.state.bX = this.state.M      & ~this.state.U;
        this.state.cl =  this.state.M     & ~this.state.bX;
        this.state.cg =  this.state.cl    ^ this.state.cg;
        this.state.bW =  this.state.cg    ^ this.state.bW;
        this.state.bR =  this.state.cg    ^ this.state.bR;
        this.state.bo =  this.state.cl     ^ this.state.bo;
        this.state.J =   this.state.cl     ^ this.state.J;
        this.state.bZ =  this.state.J ^  this.state.bZ;
        this.state.J =   this.state.ac |   this.state.J;
        this.state.ao =  this.state.bX ^ this.state.ao;
        this.state.by =  this.state.ao ^  this.state.by;
        this.state.ao = this.state.E      &  this.state.bX;
        this.state.ao = this.state.ao &  ~this.state.ac;
        this.state.ao = this.state.ay ^ this.state.ao;
        this.state.r =   this.state.bX ^  this.state.r;
        this.state.cj =  this.state.r  ^  this.state.cj;
        this.state.bB =  this.state.r  ^  this.state.bB;
        // M ^ (E & ~M) equals M | E, which is then gated by ~ac and mixed with aX. Example with
        // M=1100, E=1010: E & ~M = 0010, XOR M gives 1110.
        this.state.r = this.state.E      &  ~this.state.M;
        this.state.r =  this.state.M      ^ this.state.r;
        this.state.r =  this.state.ac &  ~this.state.r;
        this.state.r =  this.state.aX  ^  this.state.r;
        // aX holds ae & M while bX, aV and cn read it, and is widened to M | ae afterwards.
        this.state.aX =  this.state.ae     & this.state.M;
        this.state.bX = this.state.bC & this.state.aX;
        this.state.aV =  this.state.aX  ^ this.state.aV;
        this.state.aV = this.state.aV &  ~this.state.o;
        this.state.aV =  this.state.bi ^  this.state.aV;
        this.state.aV = this.state.aV &  ~this.state.E;
        this.state.cn =  this.state.aX ^  this.state.cn;
        this.state.cn = this.state.cn &  ~this.state.E;
        this.state.aX =  this.state.M | this.state.ae;
        this.state.bM =  this.state.aX ^  this.state.bM;
        this.state.bM =  this.state.o     | this.state.bM;
        this.state.bM =  this.state.ag ^  this.state.bM;
        this.state.bi = this.state.aX |   this.state.E;
        this.state.bi =  this.state.bX ^ this.state.bi;
        // w gates several of the final terms in this block; bi is masked by ~w here and later ORed
        // with w.
        this.state.bi = this.state.bi &  ~this.state.w;
        this.state.bX = this.state.M &   ~this.state.ae;
        this.state.ay = this.state.bC &  ~this.state.bX;
        this.state.ay =  this.state.aX ^  this.state.ay;
        this.state.cn =  this.state.ay ^  this.state.cn;
        this.state.cn =  this.state.w  |  this.state.cn;
        this.state.bP =  this.state.ay ^  this.state.bP;
        this.state.X =   this.state.bP ^  this.state.X;
        this.state.bP = this.state.bC &  ~this.state.bX;
        this.state.ay = this.state.o &  ~this.state.bP;
        this.state.ay =  this.state.ag ^  this.state.ay;
        this.state.ay = this.state.ay &  ~this.state.E;
        this.state.bP =  this.state.bP & ~this.state.o;
        this.state.bP =  this.state.ca    ^ this.state.bP;
        this.state.ay =  this.state.bP ^  this.state.ay;
        this.state.bi =  this.state.ay ^  this.state.bi;
        // Once D has absorbed the bi chain, bi is reused for terms built from the new bX = M &
        // ~ae.
        this.state.D =   this.state.bi ^  this.state.D;
        this.state.bi = this.state.bC &   this.state.bX;
        this.state.bi = this.state.E      |  this.state.bi;
        this.state.bi =  this.state.bd ^  this.state.bi;
        this.state.bi =  this.state.w  |  this.state.bi;
        this.state.bX = this.state.bC &   this.state.bX;
        this.state.bX =  this.state.ae ^ this.state.bX;
        this.state.bd =  this.state.o &  ~this.state.bX;
        this.state.bd =  this.state.ae ^  this.state.bd;
        this.state.bd = this.state.E      | this.state.bd;
        this.state.bd =  this.state.cd ^ this.state.bd;
        this.state.bi =  this.state.bd ^  this.state.bi;
        this.state.bi =  this.state.bi ^  this.state.aS;
        this.state.bg =  this.state.bX ^ this.state.bg;
        this.state.bg = this.state.bg &  ~this.state.E;
        this.state.bg =  this.state.bM ^  this.state.bg;
        this.state.bg = this.state.w      | this.state.bg;
        this.state.bg =  this.state.X ^   this.state.bg;
        this.state.ad =  this.state.bg ^  this.state.ad;
        this.state.bg = this.state.V &  ~this.state.ad;
        this.state.bg =  this.state.al |  this.state.bg;
        this.state.X =   this.state.bC &  ~this.state.M;
        this.state.X =   this.state.ae ^  this.state.X;
        this.state.bA =  this.state.bA ^  this.state.X;
        this.state.aV = this.state.bA ^  this.state.aV;
        this.state.cn = this.state.aV ^  this.state.cn;
        // Once Z has absorbed the cn chain, cn is reset to H | Z and is later XORed with cg in the
        // f, Z and H block.
        this.state.Z =   this.state.cn ^  this.state.Z;
        this.state.cn = this.state.H      | this.state.Z;
        this.state.aN =  this.state.d &   ~this.state.aN;
        this.state.ah =  this.state.aN ^  this.state.ah;
        this.state.ah =  this.state.bz |  this.state.ah;
        this.state.ah =  this.state.ce ^  this.state.ah;
        // y drives the next group: aZ, bv, aC, n, bc, bh, aO, aP and bV are each combined with y
        // or ~y, and c masks several before aL, p, t and L absorb them.
        this.state.y =   this.state.ah ^  this.state.y;
        this.state.aZ =  this.state.y &   ~this.state.aZ;
        this.state.aZ =  this.state.b ^   this.state.aZ;
        this.state.bv =  this.state.y &   this.state.bv;
        this.state.bv =  this.state.am ^  this.state.bv;
        this.state.aC = this.state.y &   ~this.state.aC;
        this.state.aC =  this.state.B ^   this.state.aC;
        this.state.aC =  this.state.c |   this.state.aC;
        this.state.aC =  this.state.bv ^  this.state.aC;
        this.state.aL =  this.state.aC ^  this.state.aL;
        this.state.n =   this.state.y &   this.state.n;
        this.state.n =   this.state.bN ^  this.state.n;
        this.state.n =   this.state.n &   ~this.state.c;
        this.state.bc =  this.state.y &   this.state.bc;
        this.state.bc =  this.state.bh ^  this.state.bc;
        this.state.bc =  this.state.c |   this.state.bc;
        this.state.bh =  this.state.y &  ~this.state.aA;
        this.state.bh =  this.state.aA ^ this.state.bh;
        this.state.bh =  this.state.bh & ~this.state.c;
        this.state.bh =  this.state.aZ ^ this.state.bh;
        this.state.p =   this.state.bh ^  this.state.p;
        this.state.bh =  this.state.p  &  ~this.state.N;
        this.state.aZ =  this.state.bI ^  this.state.p;
        this.state.aO =  this.state.y &   this.state.aO;
        this.state.aP = this.state.y &  ~this.state.aP;
        this.state.aP =  this.state.aM ^  this.state.aP;
        this.state.bc =  this.state.aP ^ this.state.bc;
        this.state.t =   this.state.bc ^  this.state.t;
        this.state.bV  = this.state.y  & ~this.state.bV;
        this.state.bV =  this.state.bU ^  this.state.bV;
        this.state.n =   this.state.bV ^  this.state.n;
        // Masks against the new L coincide in places: bV, aM and bv all equal v | L; bN = L & ~(L
        // & ~D) equals bc = D & L; b = L | (D & ~L) equals B = D | L. Example with L=1100, D=1010,
        // v=0110: v | L = 1110, bc=bN=1000, b=B=1110.
        this.state.L =   this.state.n  ^ this.state.L;
        this.state.n = this.state.D      ^ this.state.L;
        this.state.bV = this.state.v     |  this.state.L;
        this.state.bU = this.state.L & ~ this.state.v;
        this.state.bc = this.state.D    &  this.state.L;
        this.state.aP = this.state.ab  &  this.state.bc;
        this.state.aM = this.state.v   |  this.state.L;
        this.state.aA = this.state.L &  ~this.state.D;
        this.state.bN = this.state.L &  ~this.state.aA;
        this.state.aC = this.state.ab &  this.state.L;
        this.state.bv = this.state.v   |  this.state.L;
        this.state.B  = this.state.D     |  this.state.L;
        this.state.am = this.state.D  &  ~this.state.L;
        this.state.b = this.state.L    |  this.state.am;
        // The old aH is read once here; S takes aE ^ (bz | (aB ^ (bY & d & ~aH))).
        this.state.aH = this.state.d &  ~this.state.aH;
        this.state.aH =  this.state.aH  & this.state.bY;
        this.state.aH = this.state.aB ^  this.state.aH;
        this.state.aH =  this.state.bz |  this.state.aH;
        this.state.aH =  this.state.aE ^  this.state.aH;
        this.state.S = this.state.aH  ^   this.state.S;
        // bn becomes d ^ aQ ^ (S & ~bn), and aQ then becomes bn | l. The terms that follow combine
        // cf, l, bn and bE, gated by bi, and end in ay, X, ch, ah, aN and bM.
        this.state.bn = this.state.S  &  ~this.state.bn;
        this.state.bn =  this.state.aQ ^  this.state.bn;
        this.state.bn = this.state.bn     ^ this.state.d;
        this.state.aQ = this.state.bn |   this.state.l;
        this.state.aH = this.state.cf &  ~this.state.aQ;
        this.state.aE = this.state.aQ &  ~this.state.bE;
        this.state.aB = this.state.aQ  ^ this.state.cf;
        this.state.aB = this.state.aB & this.state.bE;
        this.state.ah = this.state.aQ &   this.state.cf;
        this.state.ah = this.state.bE &  ~this.state.ah;
        this.state.ah = this.state.ah   ^  this.state.cf;
        this.state.ce =  this.state.aQ    & ~this.state.l;
        this.state.aN =  this.state.cf &  ~this.state.ce;
        this.state.aN =  this.state.bn ^  this.state.aN;
        this.state.aN =  this.state.aN &  this.state.bE;
        this.state.aV =  this.state.cf &  ~this.state.ce;
        this.state.aH =  this.state.ce ^  this.state.aH;
        this.state.aH =  this.state.bE &  ~this.state.aH;
        this.state.ce = this.state.cf    &  ~this.state.aQ;
        this.state.bA =  this.state.cf &   this.state.bn;
        this.state.bA =  this.state.aQ ^  this.state.bA;
        this.state.aQ =  this.state.l     & ~this.state.bn;
        this.state.X =   this.state.cf &  ~this.state.bn;
        this.state.X =   this.state.X ^  this.state.l;
        this.state.X =   this.state.bE &  ~this.state.X;
        this.state.bM =  this.state.bE &  this.state.bn;
        // cd = l & ~(l & bn) equals l & ~bn. Example with l=1100, bn=1010: bX=1000, cd=0100.
        this.state.bX =  this.state.l     &  this.state.bn;
        this.state.bd = this.state.bX &  this.state.cf;
        this.state.bd =  this.state.bE &  ~this.state.bd;
        this.state.cd = this.state.l      & ~this.state.bX;
        this.state.ay = this.state.bE &  ~this.state.cd;
        this.state.ay =  this.state.bA ^  this.state.ay;
        this.state.ay =  this.state.bi &  ~this.state.ay;
        this.state.ce =  this.state.cd ^  this.state.ce;
        this.state.ce =  this.state.ce |  this.state.bE;
        this.state.ce =  this.state.ce   ^ this.state.cf;
        this.state.ay =  this.state.ay   ^ this.state.ce;
        this.state.ce =  this.state.bX ^  this.state.cf;
        this.state.cd =  this.state.ce &  this.state.bE;
        this.state.cd =  this.state.l     ^ this.state.cd;
        this.state.cd =  this.state.bi &  this.state.cd;
        this.state.aE =  this.state.aE ^  this.state.ce;
        this.state.aV =  this.state.bX ^  this.state.aV;
        this.state.ch =  this.state.ch ^  this.state.aV;
        this.state.aV =  this.state.cf &  ~this.state.bn;
        this.state.aB =  this.state.aV ^  this.state.aB;
        this.state.aB =  this.state.bi &  ~this.state.aB;
        this.state.aB =  this.state.ah ^  this.state.aB;
        this.state.ah =  this.state.cf &  this.state.bn;
        this.state.ah =  this.state.ah &  this.state.bE;
        this.state.cd =  this.state.ah ^   this.state.cd;
        this.state.ah =  this.state.bi &  ~this.state.ah;
        this.state.aV =  this.state.bn   &  ~this.state.l;
        this.state.X =   this.state.aV ^   this.state.X;
        this.state.X =   this.state.bi &   this.state.X;
        this.state.X =   this.state.ch    ^ this.state.X;
        this.state.aV = this.state.cf    & this.state.aV;
        this.state.aV =  this.state.bX ^  this.state.aV;
        this.state.ch =  this.state.bE |  this.state.aV;
        this.state.ch =  this.state.bi & ~this.state.ch;
        this.state.ch =  this.state.aE ^  this.state.ch;
        this.state.bM =  this.state.aV ^  this.state.bM;
        this.state.bM =  this.state.bi & ~this.state.bM;
        this.state.aV = this.state.bn    ^ this.state.l;
        this.state.az =  this.state.aV ^  this.state.az;
        this.state.bd =  this.state.az ^  this.state.bd;
        this.state.ah =  this.state.bd ^  this.state.ah;
        this.state.bd = this.state.cf    &  this.state.aV;
        this.state.bd =  this.state.bX ^  this.state.bd;
        this.state.aN =  this.state.bd ^  this.state.aN;
        this.state.aN =  this.state.aN ^ this.state.bi;
        this.state.aV = this.state.cf    & ~this.state.aV;
        this.state.aV =  this.state.aV ^   this.state.aQ;
        this.state.aH =  this.state.aV ^   this.state.aH;
        this.state.bM =  this.state.aH ^   this.state.bM;
        // f absorbs S-gated aW mixed with bk. f, Z and H then feed the next block, which builds
        // many of their two- and three-way combinations.
        this.state.aW =  this.state.aW &   this.state.S;
        this.state.aW =  this.state.bk ^  this.state.aW;
        this.state.f =   this.state.aW ^  this.state.f;
        this.state.aW =  this.state.f &  ~this.state.H;
        this.state.bk =  this.state.H  |  this.state.f;
        this.state.aH =  this.state.f ^  this.state.Z;
        // aV and aQ both start as H | aH, and aQ ^ aH then equals H & ~aH. Example with H=1010,
        // aH=0110: H | aH = 1110, XOR aH gives 1000.
        this.state.aV =  this.state.H |   this.state.aH;
        this.state.aQ =  this.state.H |   this.state.aH;
        this.state.aQ =  this.state.aH ^  this.state.aQ;
        this.state.bd =  this.state.aH  ^  this.state.H;
        this.state.aW =  this.state.aH ^  this.state.aW;
        // With aH = Z & ~f, aH ^ (aH & ~H) equals aH & H.
        this.state.aH =  this.state.Z &  ~this.state.f;
        this.state.bX =  this.state.aH &  ~this.state.H;
        this.state.bX =  this.state.aH ^  this.state.bX;
        this.state.az =  this.state.f &  ~this.state.Z;
        this.state.aE =  this.state.az &  ~this.state.H;
        // ce = f & Z, so bA = Z & ~ce equals Z & ~f. bP, ca and ag each start from H | bA, and ca
        // then becomes bA ^ (H | bA), which is H & ~bA.
        this.state.ce =  this.state.f  &  this.state.Z;
        this.state.bA =  this.state.Z &  ~this.state.ce;
        this.state.bP =  this.state.H |   this.state.bA;
        this.state.bP =  this.state.ce  ^  this.state.bP;
        this.state.ca =  this.state.H |   this.state.bA;
        this.state.ca =  this.state.bA ^  this.state.ca;
        this.state.ag =  this.state.H |   this.state.bA;
        this.state.ag =  this.state.f ^   this.state.ag;
        this.state.aX =  this.state.ce ^  this.state.H;
        this.state.cl =  this.state.ce &  ~this.state.H;
        // cg = Z | f is scratch: C, bA, au, cn, cc, aV and az are built from it before cg becomes
        // aH ^ (f & ~H).
        this.state.cg =  this.state.Z |   this.state.f;
        this.state.C =   this.state.cg &  ~this.state.H;
        this.state.C =   this.state.bA ^  this.state.C;
        this.state.bA =  this.state.H |   this.state.cg;
        this.state.bA =  this.state.cg ^  this.state.bA;
        this.state.au =  this.state.cg &  ~this.state.H;
        this.state.au =  this.state.ce ^  this.state.au;
        this.state.cn =  this.state.cg ^ this.state.cn;
        this.state.cc =  this.state.cg &  ~this.state.Z;
        this.state.bt =  this.state.H |   this.state.cc;
        this.state.bt =  this.state.Z ^   this.state.bt;
        this.state.cc =  this.state.H |   this.state.cc;
        this.state.cc =  this.state.az ^   this.state.cc;
        this.state.aV =  this.state.cg  ^  this.state.aV;
        this.state.az =  this.state.f  &  ~this.state.H;
        this.state.az =  this.state.cg  ^  this.state.az;
        this.state.cg = this.state.f &  ~this.state.H;
        this.state.cg = this.state.aH ^  this.state.cg;
        // x is updated a second time here, taking bS mixed with S-gated cb, long after its use as
        // a driver in the earlier block.
        this.state.cb = this.state.S      & this.state.cb;
        this.state.cb = this.state.bS ^  this.state.cb;
        this.state.x =  this.state.cb ^  this.state.x;
        // bl absorbs the aD chain. Then aD = bl & ~bE, and aK = bl & ~aD equals bl & bE, the same
        // value cb gets next.
        this.state.aD = this.state.S &   ~this.state.aD;
        this.state.aD = this.state.aK ^ this.state.aD;
        this.state.bl = this.state.aD  ^  this.state.bl;
        this.state.aD = this.state.bl &  ~this.state.bE;
        this.state.aK = this.state.bl & ~this.state.aD;
        this.state.cb = this.state.bl &  this.state.bE;
        this.state.bS = this.state.bE &  ~this.state.bl;
        this.state.aH = this.state.bS  |  this.state.bl;
        this.state.as = this.state.bE |   this.state.bl;
        this.state.bJ = this.state.aL & this.state.bl;
        // aS is updated only after its last read as a mask. The new value, gated by P and af and
        // mixed with aq, is folded into a.
        this.state.aS = this.state.d &   ~this.state.aS;
        this.state.aS =  this.state.bD    ^ this.state.aS;
        this.state.aS = this.state.P & ~ this.state.aS;
        this.state.aS =  this.state.aU ^ this.state.aS;
        this.state.aS =  this.state.aS &  this.state.af;
        this.state.aS =  this.state.aq ^  this.state.aS;
        this.state.a = this.state.aS   ^  this.state.a;
        // a drives the closing block: at, ao, by, R, bo, ci, ck, af and aU are combined with a,
        // often together with G, q, i, y and ak.
        this.state.at =  this.state.a  |  this.state.at;
        this.state.at =  this.state.ap ^  this.state.at;
        this.state.ao =  this.state.a  |  this.state.ao;
        this.state.ao =  this.state.bR ^  this.state.ao;
        // by is masked by ~a, mixed with bW and gated by ak, then XORed with the new R, which is
        // cj ^ (a | R); br absorbs the result.
        this.state.by =  this.state.by &  ~this.state.a;
        this.state.by =  this.state.bW ^  this.state.by;
        this.state.by = this.state.by &  this.state.ak;
        this.state.R =   this.state.a  |  this.state.R;
        this.state.R =   this.state.cj ^  this.state.R;
        this.state.by =  this.state.R ^   this.state.by;
        this.state.br =  this.state.by ^  this.state.br;
        // R = a ^ (q & (G | (a & ~G))), where G | (a & ~G) equals G | a. Example with a=1100,
        // G=1010, q=0110: by=0100, G | by = 1110, q & 1110 = 0110, R = 1010.
        this.state.by =  this.state.a & ~this.state.G;
        this.state.R =   this.state.G |  this.state.by;
        this.state.R =   this.state.q &  this.state.R;
        this.state.R =   this.state.a ^  this.state.R;
        this.state.aY =  this.state.R ^  this.state.aY;
        this.state.aY =  this.state.y &  this.state.aY;
        this.state.cj =  this.state.q &  this.state.by;
        this.state.bW =  this.state.i &  ~this.state.by;
        this.state.bR =  this.state.q &  this.state.by;
        this.state.bR =  this.state.by     ^ this.state.bR;
        this.state.bo =  this.state.bo &  ~this.state.a;
        this.state.bo =  this.state.ci ^  this.state.bo;
        this.state.bo = this.state.ak & ~this.state.bo;
        // bO reads the plain a | G before ci becomes i & ~((a | G) ^ q), and by is reset to q &
        // ~(a | G).
        this.state.ci =  this.state.a |   this.state.G;
        this.state.by =  this.state.q &  ~this.state.ci;
        this.state.ck =  this.state.by ^  this.state.ck;
        this.state.aO =  this.state.ck ^  this.state.aO;
        this.state.aO = this.state.ak &  ~this.state.aO;
        this.state.bO =  this.state.ci ^  this.state.bO;
        this.state.bO =  this.state.i &  ~this.state.bO;
        this.state.ci =  this.state.ci ^ this.state.q;
        this.state.ci =  this.state.i &  ~this.state.ci;
        // G & ~(G & ~a) equals G & a. Example with G=1010, a=1100: ck=0010, ap=1000.
        this.state.ck =  this.state.G &  ~this.state.a;
        this.state.ap =  this.state.G &  ~this.state.ck;
        this.state.aI =  this.state.ap ^  this.state.aI;
        this.state.aS =  this.state.q &   this.state.ck;
        this.state.ck =  this.state.ck ^ this.state.q;
        this.state.aq =  this.state.ck &  ~this.state.i;
        this.state.aq =  this.state.y &  ~this.state.aq;
        this.state.bW =  this.state.ck ^ this.state.bW;
        this.state.ck =  this.state.ck &  ~this.state.i;
        this.state.ck =  this.state.by     ^ this.state.ck;
        this.state.ck =  this.state.y &   this.state.ck;
        // a ^ (q & a) equals a & ~q. The last steps set bD to R ^ (i & (a ^ G ^ q)), using the R
        // built from a, G and q above.
        this.state.af =  this.state.q &   this.state.a;
        this.state.af =  this.state.a   ^ this.state.af;
        this.state.aU =  this.state.a ^   this.state.G;
        this.state.bD =  this.state.aU ^   this.state.q;
        this.state.bD =  this.state.bD &   this.state.i;
        this.state.bD =  this.state.R  ^   this.state.bD;
    }
}
