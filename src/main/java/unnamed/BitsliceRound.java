/*
 * Applies one fixed, straight-line boolean circuit to the numbered words of a shared CipherState
 * and overwrites those words in place. BitsliceRound keeps the state passed to its constructor,
 * and permute reads and writes that object's fields directly, so the caller and any other holder
 * see the new words once the call returns. Every step uses only AND, OR, XOR and NOT, so each bit
 * position of the words is computed independently of the others. Some words act as scratch space
 * that is written and reused many times, while others take a computed value by XOR into their
 * previous content. The statements must run in the order given, because later steps read words
 * that earlier steps have just replaced.
 */
package unnamed;

/**
 * Declared final, and its only field is the state reference, so every effect of permute lands in
 * the CipherState given to the constructor and nothing is kept in this object between calls.
 */
final class BitsliceRound implements Permutation {

  /**
   * Shared with the caller, not owned: permute reads each word as the previous call, or any other
   * holder of this object, left it, and writes its results back into the same fields.
   */
  private final CipherState state;

  /**
   * Keeps the given state object itself. Changes made by permute are visible through any other
   * reference to it.
   */
  BitsliceRound(CipherState state) {
    // No null check is made here; a null state is stored as is, and the first field access in
    // permute then throws NullPointerException.
    this.state = state;
  }

  // Applies a fixed boolean circuit to the shared state words; the arguments are not used.
  @Override
  public final void permute(byte[] input, byte[] output) {
    // The first stretch builds a value in slice166 from the entry values of slice133, slice166 and
    // slice062, then XORs it into slice084 and then into slice150. slice084 is updated before
    // slice150 reads it, so slice150 receives the new slice084, which already includes the
    // slice166 result, not the value slice084 held on entry.
    state.slice166 = state.slice133 ^ state.slice166;
    // a & ~b keeps a bit only where a is 1 and b is 0; for example, lanes a = 1100 and b = 1010
    // give 0100. Here slice062 is the word whose lanes survive, and only where the fresh slice166
    // is 0.
    state.slice166 = state.slice062 & ~state.slice166;
    // slice096 and then slice164 are overwritten with XOR chains of their own old values. slice164
    // picks up the new slice096, and slice068 then picks up the new slice164, so these lines
    // depend on running in this order.
    state.slice096 = state.slice098 ^ state.slice096;
    state.slice164 = state.slice096 ^ state.slice164;
    state.slice068 = state.slice164 ^ state.slice068;
    state.slice166 = state.slice068 ^ state.slice166;
    // XOR-folding into slice084 keeps its prior bits and flips exactly the lanes where slice166 is
    // 1. With slice084 = 0110 and slice166 = 0011, the result is 0101.
    state.slice084 = state.slice166 ^ state.slice084;
    state.slice150 = state.slice084 ^ state.slice150;
    // slice166 has already been folded into slice084 and is reused here as scratch for slice029 |
    // slice150, so any later read of slice166 sees this new value, not the one that reached
    // slice084.
    state.slice166 = state.slice029 | state.slice150;
    state.slice068 = state.slice037 ^ state.slice084;
    state.slice151 = state.slice068 ^ state.slice151;
    state.slice151 = state.slice151 & ~state.slice029;
    // This line and the next compute (slice021 | slice068) ^ slice068, which equals slice021 &
    // ~slice068. With slice021 = 1 and slice068 = 0 the lane is 1; with slice068 = 1 it is 0
    // whatever slice021 holds. The OR with slice029 that follows then sets every lane where
    // slice029 is 1.
    state.slice164 = state.slice021 | state.slice068;
    state.slice164 = state.slice068 ^ state.slice164;
    state.slice164 = state.slice029 | state.slice164;
    // slice096 holds slice037 & ~slice084, so the OR with slice084 on the next line equals
    // slice037 | slice084. slice133 then drops the lanes set in slice021 and has slice084 XORed
    // back in.
    state.slice096 = state.slice037 & ~state.slice084;
    state.slice133 = state.slice096 | state.slice084;
    state.slice133 = state.slice133 & ~state.slice021;
    state.slice133 = state.slice084 ^ state.slice133;
    // slice125 still holds its entry value here. Its old bits are mixed with slice096 and the
    // result is folded into slice164, and only after that read is slice125 reused as scratch.
    state.slice125 = state.slice096 ^ state.slice125;
    state.slice164 = state.slice125 ^ state.slice164;
    state.slice125 = state.slice021 | state.slice096;
    state.slice125 = state.slice084 ^ state.slice125;
    state.slice125 = state.slice029 & state.slice125;
    // slice043 becomes (slice096 & ~slice021) ^ slice068 and then feeds three consumers in turn:
    // slice068 through the OR with slice029, slice125, and slice151. All three reads have to
    // happen before slice043 is overwritten with slice037 | slice084 further down.
    state.slice043 = state.slice096 & ~state.slice021;
    state.slice043 = state.slice068 ^ state.slice043;
    state.slice068 = state.slice029 | state.slice043;
    state.slice125 = state.slice043 ^ state.slice125;
    state.slice151 = state.slice043 ^ state.slice151;
    state.slice151 = state.slice005 & ~state.slice151;
    state.slice151 = state.slice164 ^ state.slice151;
    // This line and the next read the same slice151. The AND into slice164 has to run first,
    // because the next line replaces slice151 with slice121 | slice151. For a lane where slice121
    // = 0 and slice151 = 1, slice164 gets 0 and slice151 stays 1.
    state.slice164 = state.slice121 & state.slice151;
    state.slice151 = state.slice121 | state.slice151;
    state.slice043 = state.slice037 | state.slice084;
    // slice003 ends up as slice125 ^ (slice005 & ~((slice029 | slice043) ^ slice150)): it keeps
    // the slice005 lanes where the inner XOR is 0, and then takes in slice125.
    state.slice003 = state.slice029 | state.slice043;
    state.slice003 = state.slice150 ^ state.slice003;
    state.slice003 = state.slice005 & ~state.slice003;
    state.slice003 = state.slice125 ^ state.slice003;
    state.slice125 = state.slice043 ^ state.slice021;
    state.slice068 = state.slice125 ^ state.slice068;
    // slice090 starts from its own entry value XORed with slice043, then has the slice029 lanes
    // cleared. It is finished a few lines down and then drives the updates of slice164 and
    // slice151.
    state.slice090 = state.slice043 ^ state.slice090;
    state.slice090 = state.slice090 & ~state.slice029;
    state.slice043 = state.slice084 & ~state.slice037;
    state.slice125 = state.slice043 & ~state.slice021;
    state.slice125 = state.slice096 ^ state.slice125;
    state.slice166 = state.slice125 ^ state.slice166;
    state.slice166 = state.slice005 & state.slice166;
    // At this point slice043 is slice084 & ~slice037, so slice084 & ~slice043 reduces to slice084
    // & slice037. With slice084 = 1 and slice037 = 1, slice043 was 0 and the result is 1; with
    // slice037 = 0 it is 0. The OR with slice021 follows.
    state.slice043 = state.slice084 & ~state.slice043;
    state.slice043 = state.slice021 | state.slice043;
    state.slice090 = state.slice043 ^ state.slice090;
    state.slice090 = state.slice005 & state.slice090;
    state.slice090 = state.slice068 ^ state.slice090;
    state.slice164 = state.slice090 ^ state.slice164;
    // slice164 ends this stretch as a mix of slice090, the earlier slice121 & slice151 product and
    // slice062. Later stretches read it again, for example with slice054 and slice030, so it has
    // to be final before they run.
    state.slice164 = state.slice164 ^ state.slice062;
    state.slice151 = state.slice090 ^ state.slice151;
    // slice108 receives the XOR of its entry value and slice151, which here is slice090 ^
    // (slice121 | slice151). slice151 is then reused as scratch on the next line.
    state.slice108 = state.slice151 ^ state.slice108;
    state.slice151 = state.slice021 | state.slice084;
    state.slice151 = state.slice084 ^ state.slice151;
    state.slice151 = state.slice029 | state.slice151;
    state.slice151 = state.slice133 ^ state.slice151;
    state.slice166 = state.slice151 ^ state.slice166;
    // Both this line and the OR further down read the slice166 formed just above. The AND result
    // goes through slice003 into slice149, and only afterwards is slice166 replaced by the OR form
    // that goes through slice003 into slice034; swapping the two would feed slice149 the changed
    // slice166.
    state.slice151 = state.slice121 & state.slice166;
    state.slice151 = state.slice003 ^ state.slice151;
    state.slice149 = state.slice151 ^ state.slice149;
    state.slice166 = state.slice121 | state.slice166;
    state.slice166 = state.slice003 ^ state.slice166;
    state.slice034 = state.slice166 ^ state.slice034;
    // A new stretch starts. slice098 is recomputed from its entry value with the slice008 lanes
    // cleared, then XORed with slice128, which is read here before the next line overwrites it.
    state.slice098 = state.slice098 & ~state.slice008;
    state.slice098 = state.slice128 ^ state.slice098;
    // slice128 now holds slice000 & slice032, and slice165, slice098 and slice057 read this value
    // until slice128 is rebuilt from slice008 further down; none of those reads see slice128's
    // entry value.
    state.slice128 = state.slice000 & state.slice032;
    state.slice165 = state.slice128 ^ state.slice165;
    state.slice144 = state.slice165 ^ state.slice144;
    state.slice144 = state.slice024 & state.slice144;
    state.slice144 = state.slice098 ^ state.slice144;
    // The AND with slice062 clears slice144 in every lane where slice062 is 0, before slice144 is
    // XORed with slice128 and folded into slice031.
    state.slice144 = state.slice144 & state.slice062;
    state.slice098 = state.slice008 & ~state.slice128;
    state.slice098 = state.slice057 ^ state.slice098;
    state.slice057 = state.slice008 & state.slice128;
    state.slice057 = state.slice086 ^ state.slice057;
    state.slice057 = state.slice024 & ~state.slice057;
    state.slice057 = state.slice098 ^ state.slice057;
    state.slice092 = state.slice057 ^ state.slice092;
    // slice041 takes in the XOR chain built from slice057 and slice092, and the next lines use it
    // as a common selector. For slice049, slice079, slice159 and slice076, each word's own entry
    // value is combined with slice041 by AND or AND-NOT and XORed with another word. The results
    // fold into slice036, slice105 and slice014, while slice076 keeps its result after an extra
    // XOR with slice000.
    state.slice041 = state.slice092 ^ state.slice041;
    state.slice049 = state.slice041 & ~state.slice049;
    state.slice049 = state.slice091 ^ state.slice049;
    state.slice036 = state.slice049 ^ state.slice036;
    state.slice079 = state.slice041 & state.slice079;
    state.slice079 = state.slice163 ^ state.slice079;
    state.slice105 = state.slice079 ^ state.slice105;
    state.slice159 = state.slice041 & ~state.slice159;
    state.slice159 = state.slice059 ^ state.slice159;
    state.slice014 = state.slice159 ^ state.slice014;
    state.slice076 = state.slice041 & ~state.slice076;
    state.slice076 = state.slice142 ^ state.slice076;
    state.slice076 = state.slice076 ^ state.slice000;
    // slice128 is rebuilt as slice008 & ~slice128, reading the slice000 & slice032 product from
    // above. It then goes through slice147, the slice024 AND-NOT and slice152 before being XORed
    // into slice144 and from there into slice031.
    state.slice128 = state.slice008 & ~state.slice128;
    state.slice128 = state.slice147 ^ state.slice128;
    state.slice128 = state.slice024 & ~state.slice128;
    state.slice128 = state.slice152 ^ state.slice128;
    state.slice144 = state.slice128 ^ state.slice144;
    state.slice031 = state.slice144 ^ state.slice031;
    // From here, slice031 and the entry values of slice039, slice047 and slice055 drive a long
    // series of small products, with slice063 and slice089 acting as later masks. slice144,
    // slice152, slice147 and slice142 are overwritten as scratch within the next few lines, so
    // their earlier values are gone after this point.
    state.slice144 = state.slice039 ^ state.slice031;
    state.slice152 = state.slice047 & ~state.slice144;
    state.slice147 = state.slice047 & state.slice144;
    state.slice147 = state.slice144 ^ state.slice147;
    state.slice142 = state.slice047 & ~state.slice144;
    state.slice142 = state.slice144 ^ state.slice142;
    state.slice144 = state.slice055 & ~state.slice142;
    state.slice142 = state.slice142 ^ state.slice055;
    state.slice159 = state.slice031 & ~state.slice039;
    state.slice116 = state.slice159 ^ state.slice116;
    state.slice059 = state.slice055 & ~state.slice116;
    state.slice079 = state.slice031 & ~state.slice159;
    state.slice163 = state.slice047 & ~state.slice079;
    state.slice163 = state.slice031 ^ state.slice163;
    state.slice079 = state.slice047 & ~state.slice079;
    // The same value, slice047 & ~slice031, is stored three times, in slice049, slice091 and
    // slice092. Each copy then takes its own path: slice049 is XORed with slice057, slice091 is
    // XORed with slice039 and ORed with slice055, and slice092 waits until it is XORed with the
    // later slice049.
    state.slice049 = state.slice047 & ~state.slice031;
    state.slice091 = state.slice047 & ~state.slice031;
    state.slice091 = state.slice039 ^ state.slice091;
    state.slice091 = state.slice055 | state.slice091;
    state.slice092 = state.slice047 & ~state.slice031;
    state.slice057 = state.slice039 & state.slice031;
    state.slice098 = state.slice057 & ~state.slice055;
    state.slice098 = state.slice152 ^ state.slice098;
    state.slice098 = state.slice063 | state.slice098;
    state.slice049 = state.slice057 ^ state.slice049;
    state.slice086 = state.slice049 & ~state.slice055;
    state.slice086 = state.slice116 ^ state.slice086;
    state.slice086 = state.slice086 & ~state.slice063;
    state.slice049 = state.slice049 & state.slice055;
    state.slice049 = state.slice069 ^ state.slice049;
    state.slice049 = state.slice049 & ~state.slice063;
    state.slice049 = state.slice059 ^ state.slice049;
    state.slice049 = state.slice089 & state.slice049;
    state.slice059 = state.slice047 & state.slice057;
    state.slice059 = state.slice039 ^ state.slice059;
    // slice069 and slice059 both take slice059 & slice055 from the same input. slice069 keeps that
    // product until slice079 is XORed into it, while slice059 holds it until it is XORed with
    // slice104 further down.
    state.slice069 = state.slice059 & state.slice055;
    state.slice059 = state.slice059 & state.slice055;
    state.slice057 = state.slice047 & state.slice057;
    state.slice116 = state.slice039 & ~state.slice031;
    state.slice165 = state.slice055 & ~state.slice116;
    state.slice165 = state.slice147 ^ state.slice165;
    state.slice098 = state.slice165 ^ state.slice098;
    state.slice165 = state.slice047 & ~state.slice116;
    state.slice165 = state.slice159 ^ state.slice165;
    state.slice144 = state.slice165 ^ state.slice144;
    // slice110 and then slice056 are updated by XOR with results built from slice144 and slice049.
    // Here slice049 is still the product masked by slice089 from above; it is replaced right after
    // by slice031 | slice039 for the next group.
    state.slice110 = state.slice144 ^ state.slice110;
    state.slice049 = state.slice110 ^ state.slice049;
    state.slice056 = state.slice049 ^ state.slice056;
    state.slice116 = state.slice047 & state.slice116;
    // The new slice049 is read for slice079 (twice), slice104 (twice), slice057 and slice092
    // before it is reused for slice055 & ~slice092, so these reads rely on the OR value.
    state.slice049 = state.slice031 | state.slice039;
    state.slice079 = state.slice049 ^ state.slice079;
    state.slice091 = state.slice079 ^ state.slice091;
    state.slice091 = state.slice063 | state.slice091;
    state.slice091 = state.slice142 ^ state.slice091;
    state.slice069 = state.slice079 ^ state.slice069;
    state.slice079 = state.slice047 & ~state.slice049;
    state.slice079 = state.slice079 & state.slice055;
    state.slice079 = state.slice116 ^ state.slice079;
    state.slice086 = state.slice079 ^ state.slice086;
    state.slice086 = state.slice089 & ~state.slice086;
    state.slice086 = state.slice098 ^ state.slice086;
    // XORing slice008 into slice086 finishes slice086, which is read much later together with
    // slice076, slice159 and slice024. slice098 is then reused as scratch for slice086 &
    // ~slice076.
    state.slice086 = state.slice086 ^ state.slice008;
    state.slice098 = state.slice086 & ~state.slice076;
    state.slice104 = state.slice049 ^ state.slice104;
    state.slice059 = state.slice104 ^ state.slice059;
    state.slice104 = state.slice047 & ~state.slice049;
    state.slice104 = state.slice159 ^ state.slice104;
    state.slice057 = state.slice049 ^ state.slice057;
    state.slice057 = state.slice055 & ~state.slice057;
    state.slice057 = state.slice152 ^ state.slice057;
    state.slice092 = state.slice049 ^ state.slice092;
    state.slice049 = state.slice055 & ~state.slice092;
    state.slice049 = state.slice163 ^ state.slice049;
    state.slice049 = state.slice063 | state.slice049;
    state.slice049 = state.slice057 ^ state.slice049;
    state.slice049 = state.slice089 & state.slice049;
    state.slice092 = state.slice055 & ~state.slice092;
    state.slice092 = state.slice104 ^ state.slice092;
    state.slice092 = state.slice092 & ~state.slice063;
    state.slice092 = state.slice059 ^ state.slice092;
    state.slice092 = state.slice089 & ~state.slice092;
    state.slice092 = state.slice091 ^ state.slice092;
    // slice010 is updated with the slice092 chain that was masked by slice089. slice092 is then
    // reused at once for slice055 & slice031, and that chain, combined with the slice049 product
    // from above, is folded into slice124.
    state.slice010 = state.slice092 ^ state.slice010;
    state.slice092 = state.slice055 & state.slice031;
    state.slice092 = state.slice147 ^ state.slice092;
    state.slice092 = state.slice063 | state.slice092;
    state.slice092 = state.slice069 ^ state.slice092;
    state.slice049 = state.slice092 ^ state.slice049;
    state.slice124 = state.slice049 ^ state.slice124;
    // Another stretch starts. slice000 still holds its entry value here, and that value is what
    // reaches slice118 and then slice061 through slice035 and slice052.
    state.slice035 = state.slice000 | state.slice035;
    state.slice035 = state.slice052 ^ state.slice035;
    state.slice118 = state.slice035 ^ state.slice118;
    // After this update, slice061 is the pivot of the lines that follow. Many words are formed as
    // slice061 | x or x & ~slice061, then XORed, masked by slice015, slice053 or slice007, and cut
    // by slice031, slice023 or slice045.
    state.slice061 = state.slice118 ^ state.slice061;
    // (slice061 | slice007) ^ slice007 equals slice061 & ~slice007. slice061 = 1 with slice007 = 0
    // gives 1, and any lane with slice007 = 1 gives 0. The slice015 AND and the XOR with slice061
    // then finish slice118.
    state.slice118 = state.slice061 | state.slice007;
    state.slice118 = state.slice007 ^ state.slice118;
    state.slice118 = state.slice015 & state.slice118;
    state.slice118 = state.slice061 ^ state.slice118;
    state.slice035 = state.slice064 & ~state.slice061;
    state.slice035 = state.slice013 ^ state.slice035;
    state.slice052 = state.slice029 & ~state.slice061;
    state.slice052 = state.slice064 ^ state.slice052;
    state.slice049 = state.slice053 & state.slice052;
    state.slice092 = state.slice053 & ~state.slice052;
    state.slice069 = state.slice064 & ~state.slice061;
    state.slice069 = state.slice069 & ~state.slice053;
    state.slice069 = state.slice007 & ~state.slice069;
    state.slice147 = state.slice039 & ~state.slice061;
    state.slice147 = state.slice147 & ~state.slice031;
    state.slice091 = state.slice061 | state.slice138;
    state.slice091 = state.slice126 ^ state.slice091;
    state.slice059 = state.slice065 & ~state.slice061;
    state.slice059 = state.slice137 ^ state.slice059;
    state.slice059 = state.slice015 & ~state.slice059;
    state.slice104 = state.slice013 & ~state.slice061;
    state.slice104 = state.slice037 ^ state.slice104;
    state.slice104 = state.slice053 & ~state.slice104;
    state.slice104 = state.slice035 ^ state.slice104;
    state.slice104 = state.slice007 & state.slice104;
    // slice035 is reused three times in quick succession. The value from the slice064 and slice013
    // product has already been read by slice104; this slice061 | slice037 form is read by slice049
    // just below; and the third form is held until it reaches slice069 much later.
    state.slice035 = state.slice061 | state.slice037;
    state.slice035 = state.slice001 ^ state.slice035;
    state.slice049 = state.slice035 ^ state.slice049;
    state.slice035 = state.slice064 & ~state.slice061;
    state.slice035 = state.slice037 ^ state.slice035;
    state.slice035 = state.slice053 & ~state.slice035;
    state.slice057 = state.slice039 & ~state.slice061;
    state.slice057 = state.slice065 ^ state.slice057;
    state.slice057 = state.slice057 & state.slice015;
    state.slice057 = state.slice141 ^ state.slice057;
    state.slice065 = state.slice061 | state.slice126;
    state.slice065 = state.slice007 ^ state.slice065;
    state.slice163 = state.slice015 | state.slice065;
    state.slice163 = state.slice141 ^ state.slice163;
    state.slice163 = state.slice163 & ~state.slice031;
    state.slice065 = state.slice065 & ~state.slice015;
    // slice138 is narrowed from its own entry value before the slice091 result from above is mixed
    // in. That slice091, built from slice126 and the entry slice138, is rewritten right afterward,
    // so this read must stay before that rewrite.
    state.slice138 = state.slice138 & ~state.slice061;
    state.slice138 = state.slice039 ^ state.slice138;
    state.slice138 = state.slice015 & ~state.slice138;
    state.slice138 = state.slice091 ^ state.slice138;
    state.slice138 = state.slice031 | state.slice138;
    state.slice091 = state.slice061 | state.slice143;
    state.slice091 = state.slice064 ^ state.slice091;
    // slice152 takes slice037 ^ slice061 and keeps it until the slice106 chain below reads it,
    // because slice152 is not written again before then.
    state.slice152 = state.slice037 ^ state.slice061;
    // slice048 and slice143 are changed in place using the slice061 | x form. The first new
    // slice143 reaches slice092; slice143 is then rebuilt from slice141 and ORed with slice031.
    state.slice048 = state.slice061 | state.slice048;
    state.slice048 = state.slice007 ^ state.slice048;
    state.slice143 = state.slice061 | state.slice143;
    state.slice143 = state.slice013 ^ state.slice143;
    state.slice092 = state.slice143 ^ state.slice092;
    state.slice143 = state.slice141 & ~state.slice061;
    state.slice143 = state.slice141 ^ state.slice143;
    state.slice143 = state.slice143 & ~state.slice015;
    state.slice143 = state.slice031 | state.slice143;
    state.slice159 = state.slice029 & ~state.slice061;
    state.slice159 = state.slice027 ^ state.slice159;
    state.slice159 = state.slice053 & ~state.slice159;
    // slice027 takes slice029 ^ slice061; XORing it into slice080 finishes slice080, which is then
    // folded into slice104.
    state.slice027 = state.slice029 ^ state.slice061;
    state.slice080 = state.slice027 ^ state.slice080;
    state.slice104 = state.slice080 ^ state.slice104;
    // slice141's entry value has already been read by the slice057, slice163 and slice143 chains
    // above. Only now is it ORed with slice061, mixed with slice073, ORed with slice031, mixed
    // with the slice048 from above and ORed with slice023.
    state.slice141 = state.slice061 | state.slice141;
    state.slice141 = state.slice073 ^ state.slice141;
    state.slice141 = state.slice031 | state.slice141;
    state.slice141 = state.slice048 ^ state.slice141;
    state.slice141 = state.slice023 | state.slice141;
    state.slice106 = state.slice106 & ~state.slice061;
    state.slice106 = state.slice037 ^ state.slice106;
    state.slice106 = state.slice053 & ~state.slice106;
    state.slice106 = state.slice152 ^ state.slice106;
    // slice137's entry value, read into slice059 earlier, is flipped wherever slice061 is 1. It
    // then passes through slice059, slice138 and slice141 into slice050, which gathers several of
    // the chains built since slice061 was updated.
    state.slice137 = state.slice137 ^ state.slice061;
    state.slice059 = state.slice137 ^ state.slice059;
    state.slice138 = state.slice059 ^ state.slice138;
    state.slice141 = state.slice138 ^ state.slice141;
    state.slice050 = state.slice141 ^ state.slice050;
    // The same slice050 | slice034 value is stored in slice141, slice138 and slice059. Each copy
    // is changed on its own further down, by XOR with a different term in the slice004 group.
    state.slice141 = state.slice050 | state.slice034;
    state.slice138 = state.slice050 | state.slice034;
    state.slice059 = state.slice050 | state.slice034;
    state.slice137 = state.slice034 & ~state.slice050;
    // slice078 is flipped in the lanes where slice061 is 1. slice053 & slice078 is then read
    // twice, once with slice091 and once with slice027, before slice078 itself is updated with
    // slice053 and slice007.
    state.slice078 = state.slice078 ^ state.slice061;
    state.slice152 = state.slice053 & state.slice078;
    state.slice152 = state.slice091 ^ state.slice152;
    state.slice091 = state.slice007 & ~state.slice152;
    state.slice091 = state.slice152 ^ state.slice091;
    state.slice091 = state.slice091 & ~state.slice045;
    state.slice152 = state.slice053 & state.slice078;
    state.slice152 = state.slice027 ^ state.slice152;
    state.slice152 = state.slice007 & state.slice152;
    state.slice152 = state.slice106 ^ state.slice152;
    state.slice091 = state.slice152 ^ state.slice091;
    // slice002 receives the XOR of its entry value with a result that combines both slice152
    // variants, the slice007 mask and the slice045 cut.
    state.slice002 = state.slice091 ^ state.slice002;
    state.slice078 = state.slice078 | state.slice053;
    state.slice078 = state.slice007 & ~state.slice078;
    // slice091, slice118 and slice092 are rewritten here for new results. The slice118 built from
    // slice061 | slice064 is read by both slice035 and slice093 before it changes again in the
    // slice004 group.
    state.slice091 = state.slice061 | state.slice126;
    state.slice091 = state.slice091 & ~state.slice031;
    state.slice091 = state.slice118 ^ state.slice091;
    state.slice091 = state.slice091 & ~state.slice023;
    state.slice118 = state.slice061 | state.slice064;
    state.slice118 = state.slice029 ^ state.slice118;
    state.slice035 = state.slice118 ^ state.slice035;
    state.slice069 = state.slice035 ^ state.slice069;
    state.slice093 = state.slice118 ^ state.slice093;
    state.slice093 = state.slice007 & ~state.slice093;
    state.slice093 = state.slice092 ^ state.slice093;
    // (slice061 | slice126) ^ slice126 equals slice061 & ~slice126: slice061 = 1 and slice126 = 1
    // give 0, while slice061 = 1 and slice126 = 0 give 1.
    state.slice092 = state.slice061 | state.slice126;
    state.slice092 = state.slice126 ^ state.slice092;
    state.slice147 = state.slice092 ^ state.slice147;
    state.slice147 = state.slice147 | state.slice023;
    state.slice092 = state.slice061 | state.slice029;
    state.slice092 = state.slice053 & ~state.slice092;
    state.slice092 = state.slice013 ^ state.slice092;
    state.slice092 = state.slice007 & ~state.slice092;
    state.slice092 = state.slice037 ^ state.slice092;
    state.slice092 = state.slice092 | state.slice045;
    state.slice092 = state.slice104 ^ state.slice092;
    // slice022 is updated with the slice092 result and at once combined with slice014, which was
    // finished in an earlier stretch: slice092 becomes slice014 & ~slice022, and slice104 becomes
    // the XOR of the two.
    state.slice022 = state.slice092 ^ state.slice022;
    state.slice092 = state.slice014 & ~state.slice022;
    state.slice104 = state.slice022 ^ state.slice014;
    state.slice013 = state.slice053 & ~state.slice061;
    state.slice013 = state.slice052 ^ state.slice013;
    state.slice078 = state.slice013 ^ state.slice078;
    state.slice078 = state.slice045 | state.slice078;
    state.slice078 = state.slice069 ^ state.slice078;
    state.slice004 = state.slice078 ^ state.slice004;
    // With slice004 finished, every word written from here until slice165 is rewritten as slice004
    // & ~slice165 is built only from slice004, slice034 and slice050. That includes the earlier
    // copies of slice050 | slice034 and slice034 & ~slice050 and the values derived from them in
    // this group.
    state.slice078 = state.slice004 & ~state.slice050;
    state.slice069 = state.slice004 & ~state.slice034;
    // Three copies of slice069 & ~slice050 go into slice013, slice052 and slice118; slice118 is
    // then XORed with slice142 and slice052 with slice165, so the copies diverge.
    state.slice013 = state.slice069 & ~state.slice050;
    state.slice052 = state.slice069 & ~state.slice050;
    state.slice118 = state.slice069 & ~state.slice050;
    // (slice050 | slice004) ^ slice004 equals slice050 & ~slice004: slice050 = 1 with slice004 = 0
    // gives 1, and every lane where slice004 is 1 gives 0.
    state.slice035 = state.slice050 | state.slice004;
    state.slice035 = state.slice004 ^ state.slice035;
    state.slice152 = state.slice034 ^ state.slice004;
    state.slice106 = state.slice152 & ~state.slice050;
    state.slice078 = state.slice152 ^ state.slice078;
    state.slice027 = state.slice152 & ~state.slice050;
    state.slice152 = state.slice050 | state.slice152;
    state.slice152 = state.slice034 ^ state.slice152;
    state.slice059 = state.slice004 ^ state.slice059;
    state.slice073 = state.slice050 | state.slice004;
    state.slice073 = state.slice069 ^ state.slice073;
    state.slice080 = state.slice004 ^ state.slice050;
    state.slice079 = state.slice004 & ~state.slice050;
    state.slice116 = state.slice004 & ~state.slice050;
    state.slice142 = state.slice034 | state.slice004;
    state.slice137 = state.slice142 ^ state.slice137;
    state.slice110 = state.slice050 | state.slice142;
    state.slice110 = state.slice069 ^ state.slice110;
    state.slice118 = state.slice142 ^ state.slice118;
    state.slice116 = state.slice142 ^ state.slice116;
    state.slice069 = state.slice142 & ~state.slice004;
    state.slice141 = state.slice069 ^ state.slice141;
    state.slice069 = state.slice050 | state.slice142;
    state.slice144 = state.slice050 | state.slice004;
    state.slice165 = state.slice034 & ~state.slice004;
    state.slice166 = state.slice165 & ~state.slice050;
    state.slice166 = state.slice034 ^ state.slice166;
    state.slice079 = state.slice165 ^ state.slice079;
    state.slice003 = state.slice165 & ~state.slice050;
    state.slice003 = state.slice142 ^ state.slice003;
    state.slice027 = state.slice165 ^ state.slice027;
    // slice165 has three uses in turn. First it is slice034 & ~slice004 for slice166, slice079,
    // slice003 and slice027; here it becomes slice034 & slice004 for slice106, slice138, slice052
    // and slice151. Finally slice004 & ~slice165, which with this AND form reduces to slice004 &
    // ~slice034.
    state.slice165 = state.slice034 & state.slice004;
    state.slice106 = state.slice165 ^ state.slice106;
    state.slice138 = state.slice165 ^ state.slice138;
    state.slice052 = state.slice165 ^ state.slice052;
    state.slice151 = state.slice050 | state.slice165;
    state.slice151 = state.slice034 ^ state.slice151;
    state.slice165 = state.slice004 & ~state.slice165;
    // After the slice004 group, slice133 is built from slice126 & ~slice061 and slice039 and feeds
    // two paths. One runs into slice111 through the slice031 cut, slice057 and the slice023 OR;
    // the other runs through slice065, slice163 and slice147 into slice122.
    state.slice133 = state.slice126 & ~state.slice061;
    state.slice133 = state.slice039 ^ state.slice133;
    state.slice111 = state.slice133 ^ state.slice111;
    state.slice111 = state.slice111 & ~state.slice031;
    state.slice111 = state.slice057 ^ state.slice111;
    state.slice111 = state.slice023 | state.slice111;
    state.slice065 = state.slice133 ^ state.slice065;
    state.slice163 = state.slice065 ^ state.slice163;
    state.slice147 = state.slice163 ^ state.slice147;
    state.slice122 = state.slice147 ^ state.slice122;
    // Once slice122 is final, slice147 and slice163 take slice004 & ~slice122 and slice056 &
    // ~slice122; slice147 is read again when slice012 is ready.
    state.slice147 = state.slice004 & ~state.slice122;
    state.slice163 = state.slice056 & ~state.slice122;
    // slice001 is narrowed from its entry value by clearing the slice061 lanes, then joins
    // slice159. The XOR with slice016's entry value finishes slice159, and slice093, slice049 and
    // slice001 are then derived from slice159 together with slice076 and slice086.
    state.slice001 = state.slice001 & ~state.slice061;
    state.slice001 = state.slice064 ^ state.slice001;
    state.slice159 = state.slice001 ^ state.slice159;
    state.slice159 = state.slice007 & state.slice159;
    state.slice159 = state.slice049 ^ state.slice159;
    state.slice159 = state.slice045 | state.slice159;
    state.slice159 = state.slice093 ^ state.slice159;
    state.slice159 = state.slice159 ^ state.slice016;
    state.slice093 = state.slice076 | state.slice159;
    state.slice049 = state.slice159 & ~state.slice076;
    state.slice001 = state.slice086 | state.slice159;
    // slice126 is changed in place: the slice061 and slice015 lanes are cleared, slice061 is XORed
    // back in, slice031 is ORed in and slice103's entry value is mixed in. The result then reaches
    // slice032 through slice091.
    state.slice126 = state.slice126 & ~state.slice061;
    state.slice126 = state.slice126 & ~state.slice015;
    state.slice126 = state.slice061 ^ state.slice126;
    state.slice126 = state.slice031 | state.slice126;
    state.slice126 = state.slice103 ^ state.slice126;
    state.slice091 = state.slice126 ^ state.slice091;
    state.slice032 = state.slice091 ^ state.slice032;
    state.slice091 = state.slice039 & ~state.slice061;
    state.slice091 = state.slice007 ^ state.slice091;
    state.slice091 = state.slice091 & ~state.slice015;
    state.slice091 = state.slice048 ^ state.slice091;
    state.slice143 = state.slice091 ^ state.slice143;
    state.slice111 = state.slice143 ^ state.slice111;
    state.slice054 = state.slice111 ^ state.slice054;
    // slice054 has just taken in slice143 and slice111; slice111 is now reused for slice054 |
    // slice164, reading the slice164 finished in the first stretch.
    state.slice111 = state.slice054 | state.slice164;
    // Another stretch begins from slice155's entry value with the slice000 lanes cleared, masked
    // by slice062 and folded into slice009. slice009 then acts as the pivot, combined with
    // slice134, slice115, slice070, slice148 and slice088 and masked by slice089, slice112 and
    // slice063.
    state.slice155 = state.slice155 & ~state.slice000;
    state.slice155 = state.slice017 ^ state.slice155;
    state.slice155 = state.slice062 & state.slice155;
    state.slice155 = state.slice066 ^ state.slice155;
    state.slice009 = state.slice155 ^ state.slice009;
    state.slice155 = state.slice148 ^ state.slice009;
    state.slice066 = state.slice009 & ~state.slice134;
    // slice017 and slice066 both read slice066 = slice009 & ~slice134. slice017 must take slice089
    // & slice066 before slice066 is replaced by slice089 & ~slice066. For a lane with slice089 = 1
    // and slice066 = 1, slice017 becomes 1 and the new slice066 becomes 0.
    state.slice017 = state.slice089 & state.slice066;
    state.slice066 = state.slice089 & ~state.slice066;
    state.slice066 = state.slice157 ^ state.slice066;
    state.slice066 = state.slice112 & state.slice066;
    state.slice143 = state.slice009 & ~state.slice115;
    state.slice143 = state.slice134 ^ state.slice143;
    state.slice143 = state.slice089 & state.slice143;
    state.slice091 = state.slice009 & ~state.slice134;
    state.slice091 = state.slice115 ^ state.slice091;
    state.slice048 = state.slice089 & state.slice091;
    state.slice048 = state.slice155 ^ state.slice048;
    state.slice066 = state.slice048 ^ state.slice066;
    state.slice048 = state.slice089 | state.slice091;
    state.slice048 = state.slice112 & state.slice048;
    state.slice155 = state.slice009 & state.slice134;
    state.slice155 = state.slice081 ^ state.slice155;
    // slice126 and slice155 both take slice089 & slice155 from the same product; slice126 carries
    // it into the slice148 chain, while slice155 is XORed with slice064.
    state.slice126 = state.slice089 & state.slice155;
    state.slice155 = state.slice089 & state.slice155;
    state.slice103 = state.slice009 & state.slice134;
    state.slice103 = state.slice115 ^ state.slice103;
    state.slice103 = state.slice089 & ~state.slice103;
    state.slice064 = state.slice009 & ~state.slice134;
    state.slice064 = state.slice081 ^ state.slice064;
    state.slice155 = state.slice064 ^ state.slice155;
    state.slice155 = state.slice112 & ~state.slice155;
    // slice064 is set to slice009 & ~slice134 for the second time: the first copy, mixed with
    // slice081, has already been read into slice155, and this copy is mixed with slice157 for
    // slice064's own chain.
    state.slice064 = state.slice009 & ~state.slice134;
    state.slice064 = state.slice157 ^ state.slice064;
    state.slice064 = state.slice089 & state.slice064;
    state.slice064 = state.slice112 & ~state.slice064;
    state.slice081 = state.slice157 ^ state.slice009;
    state.slice143 = state.slice081 ^ state.slice143;
    state.slice081 = state.slice081 & ~state.slice089;
    // slice088 is narrowed from its entry value with slice009 and mixed with slice157. It then
    // contributes to slice081 and slice143 before being reset to slice009 & ~slice070.
    state.slice088 = state.slice009 & ~state.slice088;
    state.slice088 = state.slice157 ^ state.slice088;
    state.slice081 = state.slice088 ^ state.slice081;
    state.slice081 = state.slice112 & state.slice081;
    state.slice081 = state.slice143 ^ state.slice081;
    state.slice081 = state.slice063 | state.slice081;
    state.slice143 = state.slice134 ^ state.slice009;
    state.slice143 = state.slice089 & state.slice143;
    state.slice143 = state.slice088 ^ state.slice143;
    state.slice088 = state.slice009 & ~state.slice070;
    state.slice017 = state.slice088 ^ state.slice017;
    state.slice155 = state.slice017 ^ state.slice155;
    state.slice155 = state.slice155 & state.slice063;
    state.slice148 = state.slice009 & ~state.slice148;
    state.slice148 = state.slice070 ^ state.slice148;
    state.slice139 = state.slice148 ^ state.slice139;
    state.slice139 = state.slice112 & ~state.slice139;
    state.slice139 = state.slice063 & ~state.slice139;
    state.slice139 = state.slice066 ^ state.slice139;
    state.slice040 = state.slice139 ^ state.slice040;
    state.slice126 = state.slice148 ^ state.slice126;
    state.slice126 = state.slice112 & state.slice126;
    state.slice126 = state.slice143 ^ state.slice126;
    state.slice126 = state.slice126 & state.slice063;
    // (slice009 & slice134) ^ slice134 equals slice134 & ~slice009: slice134 = 1 with slice009 = 0
    // gives 1, and slice009 = 1 gives 0.
    state.slice143 = state.slice009 & state.slice134;
    state.slice143 = state.slice134 ^ state.slice143;
    state.slice143 = state.slice089 & ~state.slice143;
    state.slice143 = state.slice091 ^ state.slice143;
    state.slice064 = state.slice143 ^ state.slice064;
    state.slice126 = state.slice064 ^ state.slice126;
    state.slice030 = state.slice126 ^ state.slice030;
    // slice040 and slice030 have now been finished by XOR with the slice139 and slice126 chains.
    // From here to slice127, words are built from slice030, slice022, slice014, slice164 and
    // slice054.
    state.slice126 = state.slice030 & ~state.slice022;
    // slice030 & ~slice126, with slice126 = slice030 & ~slice022, reduces to slice030 & slice022:
    // for slice030 = 1 and slice022 = 1, slice126 is 0 and slice143 is 1 before slice014 is XORed
    // in.
    state.slice143 = state.slice030 & ~state.slice126;
    state.slice143 = state.slice143 ^ state.slice014;
    state.slice091 = state.slice164 | state.slice030;
    state.slice148 = state.slice054 | state.slice091;
    state.slice139 = state.slice030 & ~state.slice164;
    state.slice066 = state.slice030 & ~state.slice139;
    state.slice070 = state.slice014 & ~state.slice030;
    state.slice017 = state.slice030 & state.slice022;
    state.slice070 = state.slice017 ^ state.slice070;
    state.slice088 = state.slice014 & state.slice017;
    state.slice157 = state.slice164 ^ state.slice030;
    state.slice065 = state.slice014 & state.slice030;
    state.slice065 = state.slice126 ^ state.slice065;
    state.slice133 = state.slice014 & state.slice030;
    state.slice133 = state.slice017 ^ state.slice133;
    // slice017 is reused. Its earlier value, slice030 & slice022, has already reached slice070,
    // slice088 and slice133; here it becomes slice022 & ~slice030 for slice057, slice088 and
    // slice090.
    state.slice017 = state.slice022 & ~state.slice030;
    state.slice057 = state.slice017 | state.slice030;
    state.slice057 = state.slice057 ^ state.slice014;
    state.slice088 = state.slice017 ^ state.slice088;
    state.slice090 = state.slice014 & state.slice030;
    state.slice090 = state.slice017 ^ state.slice090;
    state.slice017 = state.slice014 & ~state.slice030;
    state.slice017 = state.slice126 ^ state.slice017;
    state.slice068 = state.slice014 & ~state.slice030;
    state.slice043 = state.slice164 & ~state.slice030;
    state.slice125 = state.slice030 | state.slice043;
    state.slice096 = state.slice022 ^ state.slice030;
    state.slice150 = state.slice014 & ~state.slice096;
    state.slice150 = state.slice096 ^ state.slice150;
    state.slice087 = state.slice014 & state.slice096;
    state.slice087 = state.slice096 ^ state.slice087;
    state.slice068 = state.slice096 ^ state.slice068;
    state.slice146 = state.slice014 & state.slice096;
    state.slice146 = state.slice030 ^ state.slice146;
    state.slice113 = state.slice014 & state.slice030;
    state.slice113 = state.slice022 ^ state.slice113;
    state.slice127 = state.slice164 & state.slice030;
    // slice081 is finished with the slice064 chain and folded into slice026. slice085's entry
    // value is then narrowed by slice009 and carries slice134 through slice103, slice048 and
    // slice155 into slice012.
    state.slice081 = state.slice064 ^ state.slice081;
    state.slice026 = state.slice081 ^ state.slice026;
    state.slice085 = state.slice009 & state.slice085;
    state.slice085 = state.slice134 ^ state.slice085;
    state.slice103 = state.slice085 ^ state.slice103;
    state.slice048 = state.slice103 ^ state.slice048;
    state.slice155 = state.slice048 ^ state.slice155;
    state.slice012 = state.slice155 ^ state.slice012;
    state.slice147 = state.slice012 & ~state.slice147;
    // Another stretch: slice016's entry value, ANDed with slice000 (still at its entry value), is
    // XORed with slice067 and ORed with slice008. It then travels through slice102 into slice154,
    // which becomes the pivot with slice161, slice019, slice075 and slice121.
    state.slice016 = state.slice016 & state.slice000;
    state.slice016 = state.slice067 ^ state.slice016;
    state.slice016 = state.slice008 | state.slice016;
    state.slice102 = state.slice016 ^ state.slice102;
    state.slice102 = state.slice102 & ~state.slice062;
    state.slice102 = state.slice128 ^ state.slice102;
    state.slice154 = state.slice102 ^ state.slice154;
    state.slice102 = state.slice154 & ~state.slice161;
    // slice128 and slice102 both take slice019 | slice102 from the same slice154 & ~slice161
    // product. slice128 keeps it until the slice103 chain much further down, and slice102 until
    // slice058 is XORed in.
    state.slice128 = state.slice019 | state.slice102;
    state.slice102 = state.slice019 | state.slice102;
    state.slice094 = state.slice154 & state.slice094;
    state.slice094 = state.slice167 ^ state.slice094;
    state.slice094 = state.slice075 & ~state.slice094;
    state.slice160 = state.slice154 & ~state.slice160;
    state.slice160 = state.slice169 ^ state.slice160;
    state.slice169 = state.slice154 & ~state.slice161;
    state.slice169 = state.slice161 ^ state.slice169;
    state.slice169 = state.slice019 & state.slice169;
    state.slice100 = state.slice154 & ~state.slice100;
    state.slice100 = state.slice114 ^ state.slice100;
    state.slice100 = state.slice075 & ~state.slice100;
    // slice153 keeps its entry bits only in lanes where slice154 is 0, and holds that until it is
    // mixed into slice077.
    state.slice153 = state.slice153 & ~state.slice154;
    state.slice114 = state.slice154 & ~state.slice019;
    state.slice167 = state.slice154 & state.slice161;
    state.slice016 = state.slice154 & ~state.slice077;
    state.slice016 = state.slice101 ^ state.slice016;
    state.slice008 = state.slice154 & state.slice156;
    state.slice008 = state.slice145 ^ state.slice008;
    state.slice008 = state.slice075 & ~state.slice008;
    state.slice028 = state.slice154 & ~state.slice028;
    state.slice028 = state.slice072 ^ state.slice028;
    state.slice028 = state.slice075 & ~state.slice028;
    state.slice028 = state.slice160 ^ state.slice028;
    state.slice160 = state.slice154 & state.slice161;
    state.slice160 = state.slice161 ^ state.slice160;
    state.slice160 = state.slice160 & ~state.slice019;
    state.slice072 = state.slice058 | state.slice154;
    state.slice072 = state.slice101 ^ state.slice072;
    state.slice008 = state.slice072 ^ state.slice008;
    state.slice072 = state.slice154 & state.slice101;
    state.slice072 = state.slice162 ^ state.slice072;
    state.slice072 = state.slice075 & state.slice072;
    state.slice072 = state.slice123 ^ state.slice072;
    state.slice072 = state.slice121 & ~state.slice072;
    state.slice072 = state.slice028 ^ state.slice072;
    // slice046 and, a few lines below, slice020 receive XOR results from the slice072 and slice156
    // chains. In both chains slice121 & ~x keeps only the lanes where slice121 is 1 and the value
    // built so far is 0, before one last XOR.
    state.slice046 = state.slice072 ^ state.slice046;
    state.slice099 = state.slice154 & ~state.slice099;
    state.slice099 = state.slice058 ^ state.slice099;
    state.slice099 = state.slice075 & state.slice099;
    state.slice099 = state.slice016 ^ state.slice099;
    state.slice130 = state.slice154 & ~state.slice130;
    state.slice130 = state.slice162 ^ state.slice130;
    state.slice094 = state.slice130 ^ state.slice094;
    state.slice156 = state.slice154 & state.slice156;
    state.slice156 = state.slice158 ^ state.slice156;
    state.slice156 = state.slice121 & ~state.slice156;
    state.slice156 = state.slice094 ^ state.slice156;
    state.slice020 = state.slice156 ^ state.slice020;
    // With slice020 finished, the lines up to the slice063 update build words from slice020,
    // slice004, slice122, slice012, slice036 and slice124, plus the slice147 derived from these.
    // They finish slice011, slice053, slice063 and slice123, which also takes in slice075.
    state.slice156 = state.slice020 | state.slice004;
    state.slice094 = state.slice020 & ~state.slice122;
    state.slice158 = state.slice020 ^ state.slice004;
    state.slice130 = state.slice158 & ~state.slice122;
    state.slice130 = state.slice020 ^ state.slice130;
    state.slice130 = state.slice012 & ~state.slice130;
    state.slice162 = state.slice158 & ~state.slice122;
    state.slice162 = state.slice156 ^ state.slice162;
    state.slice162 = state.slice012 & ~state.slice162;
    state.slice156 = state.slice158 & ~state.slice122;
    state.slice156 = state.slice004 ^ state.slice156;
    state.slice147 = state.slice156 ^ state.slice147;
    state.slice094 = state.slice158 ^ state.slice094;
    state.slice094 = state.slice012 & state.slice094;
    state.slice156 = state.slice122 | state.slice158;
    state.slice156 = state.slice020 ^ state.slice156;
    state.slice162 = state.slice156 ^ state.slice162;
    // slice122 | slice158 is computed here a second time. The first copy was XORed with slice020
    // for slice162; this copy is XORed with slice158 itself, giving slice122 & ~slice158, so
    // slice122 = 1 with slice158 = 0 gives 1.
    state.slice156 = state.slice122 | state.slice158;
    state.slice156 = state.slice158 ^ state.slice156;
    // This line and the next split slice156 by slice012: slice158 gets the lanes where slice012 is
    // 1 and slice156 keeps those where it is 0, so the AND must run before slice156 is
    // overwritten.
    state.slice158 = state.slice156 & state.slice012;
    state.slice156 = state.slice156 & ~state.slice012;
    state.slice016 = state.slice004 & ~state.slice020;
    state.slice058 = state.slice122 | state.slice016;
    state.slice072 = state.slice012 & ~state.slice016;
    state.slice158 = state.slice016 ^ state.slice158;
    state.slice158 = state.slice036 | state.slice158;
    state.slice028 = state.slice016 & ~state.slice122;
    state.slice123 = state.slice122 | state.slice020;
    state.slice145 = state.slice004 & state.slice020;
    state.slice123 = state.slice145 ^ state.slice123;
    state.slice094 = state.slice123 ^ state.slice094;
    state.slice158 = state.slice094 ^ state.slice158;
    state.slice094 = state.slice020 & ~state.slice004;
    state.slice123 = state.slice094 & ~state.slice122;
    state.slice123 = state.slice016 ^ state.slice123;
    state.slice072 = state.slice123 ^ state.slice072;
    state.slice072 = state.slice036 | state.slice072;
    state.slice072 = state.slice162 ^ state.slice072;
    // This line and the next split slice072 against slice124: slice162 becomes slice124 &
    // ~slice072 and slice072 becomes slice072 & ~slice124, so a lane where both are 1 ends up 0 in
    // both words.
    state.slice162 = state.slice124 & ~state.slice072;
    state.slice072 = state.slice072 & ~state.slice124;
    state.slice123 = state.slice012 & ~state.slice094;
    state.slice123 = state.slice028 ^ state.slice123;
    state.slice123 = state.slice123 & ~state.slice036;
    state.slice058 = state.slice094 ^ state.slice058;
    state.slice130 = state.slice058 ^ state.slice130;
    state.slice123 = state.slice130 ^ state.slice123;
    state.slice130 = state.slice124 | state.slice123;
    state.slice130 = state.slice158 ^ state.slice130;
    state.slice011 = state.slice130 ^ state.slice011;
    state.slice123 = state.slice123 & state.slice124;
    state.slice123 = state.slice158 ^ state.slice123;
    state.slice123 = state.slice123 ^ state.slice075;
    state.slice156 = state.slice094 ^ state.slice156;
    state.slice156 = state.slice036 | state.slice156;
    state.slice156 = state.slice147 ^ state.slice156;
    state.slice072 = state.slice156 ^ state.slice072;
    state.slice053 = state.slice072 ^ state.slice053;
    state.slice162 = state.slice156 ^ state.slice162;
    state.slice063 = state.slice162 ^ state.slice063;
    // slice101's entry value is narrowed by slice154 and passes, mixed with slice082, into
    // slice100. slice121 & ~x then applies and slice099 is mixed in to finish slice132.
    state.slice101 = state.slice154 & ~state.slice101;
    state.slice101 = state.slice082 ^ state.slice101;
    state.slice100 = state.slice101 ^ state.slice100;
    state.slice100 = state.slice121 & ~state.slice100;
    state.slice100 = state.slice099 ^ state.slice100;
    state.slice132 = state.slice100 ^ state.slice132;
    state.slice100 = state.slice132 | state.slice092;
    // slice099 and slice101 take the same slice132 & ~slice122; slice082 and slice101 then both
    // take that product ANDed with slice056.
    state.slice099 = state.slice132 & ~state.slice122;
    state.slice101 = state.slice132 & ~state.slice122;
    state.slice082 = state.slice101 & state.slice056;
    state.slice101 = state.slice101 & state.slice056;
    state.slice162 = state.slice056 | state.slice132;
    state.slice162 = state.slice162 & ~state.slice036;
    state.slice156 = state.slice122 | state.slice132;
    state.slice072 = state.slice056 & ~state.slice156;
    state.slice156 = state.slice056 & state.slice156;
    // slice077's entry value, narrowed by slice154, goes through slice107, slice075, slice153,
    // slice121 and slice008 into slice135. slice135 then pivots the next group with slice002,
    // slice026, slice034, slice149, slice105 and slice010.
    state.slice077 = state.slice154 & state.slice077;
    state.slice077 = state.slice107 ^ state.slice077;
    state.slice077 = state.slice075 & ~state.slice077;
    state.slice077 = state.slice153 ^ state.slice077;
    state.slice077 = state.slice121 & ~state.slice077;
    state.slice077 = state.slice008 ^ state.slice077;
    state.slice135 = state.slice077 ^ state.slice135;
    state.slice077 = state.slice135 & ~state.slice002;
    state.slice077 = state.slice077 & ~state.slice149;
    state.slice008 = state.slice135 | state.slice026;
    // (slice002 | slice008) ^ slice008 equals slice002 & ~slice008, which slice034 then masks.
    state.slice153 = state.slice002 | state.slice008;
    state.slice153 = state.slice008 ^ state.slice153;
    state.slice153 = state.slice034 & state.slice153;
    state.slice107 = state.slice008 & ~state.slice002;
    state.slice107 = state.slice135 ^ state.slice107;
    state.slice147 = state.slice034 & state.slice107;
    state.slice107 = state.slice107 & ~state.slice034;
    // slice094 and slice158 both start as slice008 & ~slice002 and are later XORed with different
    // words, slice107 and slice067.
    state.slice094 = state.slice008 & ~state.slice002;
    state.slice158 = state.slice008 & ~state.slice002;
    state.slice130 = state.slice008 & ~state.slice026;
    state.slice058 = state.slice002 | state.slice130;
    state.slice058 = state.slice135 ^ state.slice058;
    state.slice130 = state.slice002 | state.slice130;
    state.slice130 = state.slice130 | state.slice034;
    state.slice028 = state.slice135 & ~state.slice026;
    state.slice016 = state.slice028 & ~state.slice002;
    state.slice016 = state.slice026 ^ state.slice016;
    state.slice028 = state.slice028 & ~state.slice002;
    state.slice145 = state.slice135 & ~state.slice002;
    state.slice067 = state.slice135 ^ state.slice026;
    state.slice155 = state.slice067 & ~state.slice002;
    state.slice048 = state.slice034 | state.slice155;
    state.slice048 = state.slice058 ^ state.slice048;
    state.slice155 = state.slice155 & ~state.slice034;
    state.slice155 = state.slice016 ^ state.slice155;
    state.slice158 = state.slice067 ^ state.slice158;
    state.slice158 = state.slice158 & ~state.slice034;
    state.slice158 = state.slice058 ^ state.slice158;
    state.slice158 = state.slice158 | state.slice105;
    state.slice107 = state.slice067 ^ state.slice107;
    state.slice028 = state.slice067 ^ state.slice028;
    state.slice016 = state.slice034 & state.slice028;
    state.slice016 = state.slice105 | state.slice016;
    state.slice016 = state.slice048 ^ state.slice016;
    state.slice028 = state.slice034 & ~state.slice028;
    state.slice028 = state.slice058 ^ state.slice028;
    state.slice158 = state.slice028 ^ state.slice158;
    // This line and the next give (slice135 & ~slice002) ^ slice135, which equals slice135 &
    // slice002: both at 1 give 1, and slice002 = 0 gives 0.
    state.slice028 = state.slice135 & ~state.slice002;
    state.slice028 = state.slice135 ^ state.slice028;
    state.slice058 = state.slice028 & ~state.slice034;
    state.slice153 = state.slice028 ^ state.slice153;
    state.slice048 = state.slice002 | state.slice135;
    state.slice048 = state.slice008 ^ state.slice048;
    state.slice048 = state.slice048 | state.slice034;
    state.slice048 = state.slice002 ^ state.slice048;
    state.slice048 = state.slice105 | state.slice048;
    state.slice048 = state.slice107 ^ state.slice048;
    state.slice107 = state.slice135 & state.slice026;
    state.slice008 = state.slice026 & ~state.slice107;
    state.slice008 = state.slice002 | state.slice008;
    state.slice103 = state.slice107 ^ state.slice002;
    state.slice147 = state.slice103 ^ state.slice147;
    state.slice147 = state.slice147 & ~state.slice105;
    state.slice058 = state.slice107 ^ state.slice058;
    state.slice058 = state.slice058 & ~state.slice105;
    state.slice107 = state.slice026 & ~state.slice135;
    state.slice085 = state.slice107 & ~state.slice034;
    state.slice085 = state.slice028 ^ state.slice085;
    state.slice085 = state.slice085 & ~state.slice105;
    state.slice085 = state.slice153 ^ state.slice085;
    state.slice085 = state.slice010 & ~state.slice085;
    state.slice153 = state.slice107 & ~state.slice002;
    state.slice130 = state.slice153 ^ state.slice130;
    state.slice130 = state.slice010 & state.slice130;
    state.slice130 = state.slice158 ^ state.slice130;
    state.slice045 = state.slice130 ^ state.slice045;
    state.slice008 = state.slice107 ^ state.slice008;
    state.slice008 = state.slice034 & ~state.slice008;
    state.slice008 = state.slice067 ^ state.slice008;
    state.slice147 = state.slice008 ^ state.slice147;
    state.slice085 = state.slice147 ^ state.slice085;
    state.slice039 = state.slice085 ^ state.slice039;
    // slice039 is finished and at once split against slice063: slice085 takes slice039 & slice063,
    // slice147 takes slice039 & ~slice063, and slice008 takes (slice039 & ~slice063) ^ slice063,
    // which equals slice039 | slice063. With slice039 = 0 and slice063 = 1, that lane is 1.
    state.slice085 = state.slice039 & state.slice063;
    state.slice147 = state.slice039 & ~state.slice063;
    state.slice008 = state.slice039 & ~state.slice063;
    state.slice008 = state.slice063 ^ state.slice008;
    state.slice094 = state.slice107 ^ state.slice094;
    state.slice094 = state.slice094 & ~state.slice034;
    state.slice094 = state.slice103 ^ state.slice094;
    state.slice058 = state.slice094 ^ state.slice058;
    state.slice058 = state.slice010 & ~state.slice058;
    state.slice058 = state.slice048 ^ state.slice058;
    state.slice033 = state.slice058 ^ state.slice033;
    // slice107 is reused for a third value. Its earlier value, slice026 & ~slice135, has reached
    // slice085, slice153, slice008 and slice094; now it is XORed with slice002 for the chain that
    // ends in slice134.
    state.slice107 = state.slice107 ^ state.slice002;
    state.slice107 = state.slice034 & ~state.slice107;
    state.slice107 = state.slice002 ^ state.slice107;
    state.slice107 = state.slice107 | state.slice105;
    state.slice107 = state.slice155 ^ state.slice107;
    state.slice107 = state.slice010 & state.slice107;
    state.slice107 = state.slice016 ^ state.slice107;
    state.slice134 = state.slice107 ^ state.slice134;
    // slice000 is overwritten only here, after all its earlier reads. The result goes through
    // slice131, slice062 and slice071 into slice129, which pivots the next group with slice154,
    // slice161, slice019, slice117 and slice075.
    state.slice000 = state.slice109 & ~state.slice000;
    state.slice000 = state.slice131 ^ state.slice000;
    state.slice000 = state.slice062 & ~state.slice000;
    state.slice000 = state.slice071 ^ state.slice000;
    state.slice129 = state.slice000 ^ state.slice129;
    state.slice167 = state.slice129 ^ state.slice167;
    state.slice167 = state.slice167 | state.slice019;
    state.slice000 = state.slice154 & state.slice129;
    state.slice071 = state.slice161 & state.slice129;
    // slice129 & ~(slice161 & slice129) reduces to slice129 & ~slice161; slice062 takes that value
    // and is rewritten several times below.
    state.slice062 = state.slice129 & ~state.slice071;
    state.slice131 = state.slice154 & ~state.slice062;
    state.slice131 = state.slice062 ^ state.slice131;
    state.slice131 = state.slice131 | state.slice019;
    state.slice062 = state.slice154 & ~state.slice071;
    state.slice062 = state.slice071 ^ state.slice062;
    state.slice062 = state.slice062 & ~state.slice019;
    state.slice109 = state.slice019 & ~state.slice071;
    state.slice107 = state.slice154 & ~state.slice071;
    state.slice016 = state.slice019 & state.slice071;
    state.slice155 = state.slice154 & ~state.slice071;
    state.slice058 = state.slice154 & state.slice071;
    state.slice058 = state.slice129 ^ state.slice058;
    state.slice102 = state.slice058 ^ state.slice102;
    state.slice102 = state.slice117 & state.slice102;
    state.slice062 = state.slice058 ^ state.slice062;
    state.slice048 = state.slice129 & ~state.slice161;
    state.slice094 = state.slice154 & state.slice048;
    state.slice094 = state.slice048 ^ state.slice094;
    state.slice109 = state.slice094 ^ state.slice109;
    state.slice109 = state.slice117 & ~state.slice109;
    state.slice094 = state.slice094 & ~state.slice019;
    state.slice103 = state.slice154 & state.slice048;
    state.slice103 = state.slice161 ^ state.slice103;
    state.slice128 = state.slice103 ^ state.slice128;
    state.slice128 = state.slice117 & ~state.slice128;
    state.slice128 = state.slice094 ^ state.slice128;
    state.slice128 = state.slice075 & ~state.slice128;
    state.slice000 = state.slice048 ^ state.slice000;
    state.slice167 = state.slice000 ^ state.slice167;
    state.slice167 = state.slice117 & ~state.slice167;
    state.slice000 = state.slice154 & state.slice048;
    state.slice000 = state.slice071 ^ state.slice000;
    state.slice016 = state.slice000 ^ state.slice016;
    state.slice016 = state.slice117 & ~state.slice016;
    state.slice016 = state.slice062 ^ state.slice016;
    state.slice062 = state.slice019 & ~state.slice000;
    state.slice062 = state.slice058 ^ state.slice062;
    state.slice167 = state.slice062 ^ state.slice167;
    state.slice167 = state.slice075 & state.slice167;
    state.slice062 = state.slice129 & ~state.slice019;
    state.slice058 = state.slice161 ^ state.slice129;
    state.slice071 = state.slice154 & ~state.slice058;
    state.slice094 = state.slice058 ^ state.slice154;
    state.slice131 = state.slice094 ^ state.slice131;
    state.slice094 = state.slice154 & ~state.slice058;
    state.slice094 = state.slice048 ^ state.slice094;
    state.slice094 = state.slice094 ^ state.slice019;
    state.slice107 = state.slice058 ^ state.slice107;
    state.slice160 = state.slice107 ^ state.slice160;
    state.slice102 = state.slice160 ^ state.slice102;
    state.slice102 = state.slice075 & ~state.slice102;
    state.slice160 = state.slice019 & ~state.slice129;
    state.slice160 = state.slice000 ^ state.slice160;
    state.slice160 = state.slice117 & state.slice160;
    state.slice000 = state.slice129 | state.slice161;
    state.slice155 = state.slice000 ^ state.slice155;
    state.slice062 = state.slice155 ^ state.slice062;
    state.slice160 = state.slice062 ^ state.slice160;
    state.slice167 = state.slice160 ^ state.slice167;
    // slice024 is finished and becomes the next pivot, combined with slice086, slice076, slice002,
    // slice135, slice149, slice040, slice032, slice159, slice164 and slice123.
    state.slice024 = state.slice167 ^ state.slice024;
    state.slice167 = state.slice024 & ~state.slice086;
    // (slice024 & ~slice086) ^ slice024 equals slice024 & slice086: a lane with both at 1 gives 1,
    // and one with slice086 = 0 gives 0. The OR with slice076 follows.
    state.slice167 = state.slice024 ^ state.slice167;
    state.slice167 = state.slice076 | state.slice167;
    state.slice160 = state.slice024 ^ state.slice002;
    state.slice062 = state.slice135 & state.slice160;
    state.slice062 = state.slice002 ^ state.slice062;
    state.slice155 = state.slice160 ^ state.slice135;
    state.slice107 = state.slice149 | state.slice160;
    state.slice058 = state.slice135 & state.slice160;
    state.slice048 = state.slice135 & state.slice024;
    state.slice103 = state.slice002 | state.slice024;
    state.slice103 = state.slice135 & ~state.slice103;
    state.slice103 = state.slice103 & ~state.slice149;
    state.slice067 = state.slice024 & state.slice002;
    state.slice130 = state.slice135 & state.slice067;
    // (slice135 & slice067) ^ slice067 equals slice067 & ~slice135, where slice067 here is
    // slice024 & slice002.
    state.slice130 = state.slice067 ^ state.slice130;
    state.slice107 = state.slice130 ^ state.slice107;
    state.slice107 = state.slice040 & ~state.slice107;
    state.slice107 = state.slice032 | state.slice107;
    state.slice130 = state.slice130 & ~state.slice149;
    state.slice158 = state.slice149 | state.slice067;
    state.slice158 = state.slice155 ^ state.slice158;
    state.slice067 = state.slice067 & ~state.slice149;
    state.slice067 = state.slice062 ^ state.slice067;
    state.slice067 = state.slice040 & ~state.slice067;
    state.slice155 = state.slice024 & ~state.slice159;
    state.slice153 = state.slice155 ^ state.slice086;
    state.slice153 = state.slice153 & ~state.slice076;
    state.slice028 = state.slice086 | state.slice155;
    state.slice028 = state.slice155 ^ state.slice028;
    state.slice153 = state.slice028 ^ state.slice153;
    state.slice028 = state.slice155 & ~state.slice086;
    state.slice081 = state.slice159 | state.slice155;
    state.slice064 = state.slice081 & ~state.slice086;
    state.slice018 = state.slice081 ^ state.slice086;
    state.slice119 = state.slice076 | state.slice018;
    state.slice119 = state.slice064 ^ state.slice119;
    state.slice119 = state.slice119 & ~state.slice032;
    state.slice081 = state.slice081 & ~state.slice086;
    state.slice140 = state.slice024 & ~state.slice086;
    state.slice095 = state.slice086 | state.slice024;
    state.slice097 = state.slice024 & ~state.slice086;
    state.slice074 = state.slice002 & ~state.slice024;
    state.slice103 = state.slice074 ^ state.slice103;
    state.slice067 = state.slice103 ^ state.slice067;
    state.slice067 = state.slice067 & ~state.slice032;
    state.slice103 = state.slice135 & state.slice074;
    state.slice103 = state.slice103 & ~state.slice149;
    state.slice120 = state.slice149 & state.slice074;
    state.slice074 = state.slice002 & ~state.slice074;
    state.slice058 = state.slice074 ^ state.slice058;
    state.slice025 = state.slice135 & ~state.slice074;
    state.slice025 = state.slice160 ^ state.slice025;
    state.slice025 = state.slice149 | state.slice025;
    state.slice048 = state.slice074 ^ state.slice048;
    state.slice074 = state.slice135 & ~state.slice024;
    state.slice130 = state.slice074 ^ state.slice130;
    state.slice130 = state.slice040 & ~state.slice130;
    state.slice130 = state.slice158 ^ state.slice130;
    state.slice067 = state.slice130 ^ state.slice067;
    state.slice067 = state.slice067 ^ state.slice019;
    // slice067 has just been finished with slice019 and is now split against slice123 into
    // slice130, slice158, slice074, slice136 and slice171; slice074 and slice171 are extended
    // again after slice154 is updated.
    state.slice130 = state.slice067 & ~state.slice123;
    state.slice158 = state.slice067 & state.slice123;
    state.slice158 = state.slice123 ^ state.slice158;
    state.slice074 = state.slice067 & state.slice123;
    state.slice136 = state.slice067 & ~state.slice123;
    // (slice067 & ~slice123) ^ slice123 equals slice067 | slice123: slice067 = 0 with slice123 = 1
    // gives 1.
    state.slice136 = state.slice123 ^ state.slice136;
    state.slice171 = state.slice067 & state.slice123;
    state.slice083 = state.slice024 ^ state.slice159;
    state.slice097 = state.slice083 ^ state.slice097;
    state.slice170 = state.slice097 & ~state.slice076;
    state.slice170 = state.slice032 | state.slice170;
    state.slice083 = state.slice083 ^ state.slice086;
    state.slice049 = state.slice083 ^ state.slice049;
    state.slice083 = state.slice159 & ~state.slice024;
    state.slice168 = state.slice086 | state.slice083;
    state.slice093 = state.slice168 ^ state.slice093;
    state.slice168 = state.slice093 & ~state.slice032;
    state.slice168 = state.slice093 ^ state.slice168;
    state.slice168 = state.slice164 & ~state.slice168;
    state.slice140 = state.slice083 ^ state.slice140;
    state.slice167 = state.slice140 ^ state.slice167;
    state.slice167 = state.slice032 | state.slice167;
    state.slice167 = state.slice049 ^ state.slice167;
    state.slice168 = state.slice167 ^ state.slice168;
    state.slice041 = state.slice168 ^ state.slice041;
    state.slice140 = state.slice076 & ~state.slice140;
    state.slice140 = state.slice032 | state.slice140;
    state.slice081 = state.slice083 ^ state.slice081;
    state.slice168 = state.slice083 ^ state.slice086;
    state.slice168 = state.slice076 & ~state.slice168;
    state.slice168 = state.slice097 ^ state.slice168;
    state.slice140 = state.slice168 ^ state.slice140;
    state.slice028 = state.slice083 ^ state.slice028;
    state.slice098 = state.slice028 ^ state.slice098;
    state.slice170 = state.slice098 ^ state.slice170;
    state.slice083 = state.slice159 & ~state.slice083;
    state.slice001 = state.slice083 ^ state.slice001;
    state.slice001 = state.slice076 & state.slice001;
    state.slice001 = state.slice064 ^ state.slice001;
    state.slice119 = state.slice001 ^ state.slice119;
    state.slice119 = state.slice119 & ~state.slice164;
    state.slice119 = state.slice140 ^ state.slice119;
    state.slice154 = state.slice119 ^ state.slice154;
    // slice154 was just updated a second time, with the slice119 chain. Up to slice176, words are
    // built from slice154, slice123, slice067 and slice033, together with words derived from these
    // in this group.
    state.slice119 = state.slice123 & ~state.slice154;
    state.slice074 = state.slice119 ^ state.slice074;
    state.slice119 = state.slice154 ^ state.slice123;
    state.slice001 = state.slice067 & state.slice119;
    state.slice001 = state.slice154 ^ state.slice001;
    state.slice064 = state.slice067 & state.slice119;
    state.slice064 = state.slice123 ^ state.slice064;
    state.slice098 = state.slice067 & state.slice119;
    state.slice028 = state.slice033 & ~state.slice154;
    state.slice168 = state.slice154 & state.slice123;
    state.slice097 = state.slice067 & ~state.slice168;
    state.slice167 = state.slice123 & ~state.slice168;
    state.slice167 = state.slice067 & ~state.slice167;
    state.slice049 = state.slice033 & state.slice154;
    state.slice093 = state.slice154 | state.slice123;
    state.slice060 = state.slice067 & state.slice093;
    state.slice060 = state.slice119 ^ state.slice060;
    state.slice171 = state.slice093 ^ state.slice171;
    state.slice006 = state.slice067 & ~state.slice093;
    state.slice172 = state.slice067 & state.slice093;
    state.slice172 = state.slice123 ^ state.slice172;
    state.slice173 = state.slice093 ^ state.slice067;
    state.slice097 = state.slice093 ^ state.slice097;
    state.slice174 = state.slice093 & ~state.slice123;
    state.slice174 = state.slice067 & ~state.slice174;
    state.slice175 = state.slice067 & ~state.slice093;
    state.slice175 = state.slice154 ^ state.slice175;
    state.slice176 = state.slice154 & ~state.slice123;
    state.slice098 = state.slice176 ^ state.slice098;
    state.slice177 = state.slice067 & state.slice176;
    state.slice167 = state.slice176 ^ state.slice167;
    state.slice176 = state.slice067 & state.slice176;
    state.slice176 = state.slice093 ^ state.slice176;
    // slice095 is extended with slice083 and split by slice076 into slice083 and a new slice095
    // chain. That chain goes through slice086, slice032, slice153, slice164 and slice170 into
    // slice084.
    state.slice095 = state.slice083 ^ state.slice095;
    state.slice083 = state.slice095 & ~state.slice076;
    state.slice083 = state.slice081 ^ state.slice083;
    state.slice083 = state.slice032 | state.slice083;
    state.slice095 = state.slice095 & ~state.slice076;
    state.slice095 = state.slice086 ^ state.slice095;
    state.slice095 = state.slice032 | state.slice095;
    state.slice095 = state.slice153 ^ state.slice095;
    state.slice095 = state.slice164 & state.slice095;
    state.slice095 = state.slice170 ^ state.slice095;
    state.slice084 = state.slice095 ^ state.slice084;
    // slice095 is reused as slice024 & ~slice002 for the chain that ends in slice015. slice048 and
    // slice170 are rebuilt from it several times, and slice077 is folded with slice048 along the
    // way.
    state.slice095 = state.slice024 & ~state.slice002;
    state.slice170 = state.slice135 & state.slice095;
    state.slice170 = state.slice095 ^ state.slice170;
    state.slice153 = state.slice040 & ~state.slice170;
    state.slice081 = state.slice149 | state.slice095;
    state.slice081 = state.slice048 ^ state.slice081;
    state.slice081 = state.slice040 & state.slice081;
    state.slice081 = state.slice170 ^ state.slice081;
    state.slice081 = state.slice032 | state.slice081;
    state.slice170 = state.slice135 & ~state.slice095;
    state.slice048 = state.slice002 | state.slice095;
    state.slice178 = state.slice048 ^ state.slice135;
    state.slice103 = state.slice178 ^ state.slice103;
    state.slice103 = state.slice040 & state.slice103;
    state.slice170 = state.slice048 ^ state.slice170;
    state.slice170 = state.slice170 & ~state.slice149;
    state.slice170 = state.slice058 ^ state.slice170;
    state.slice077 = state.slice048 ^ state.slice077;
    state.slice048 = state.slice135 & ~state.slice095;
    state.slice048 = state.slice095 ^ state.slice048;
    state.slice048 = state.slice048 & state.slice149;
    state.slice048 = state.slice160 ^ state.slice048;
    state.slice153 = state.slice048 ^ state.slice153;
    state.slice081 = state.slice153 ^ state.slice081;
    state.slice015 = state.slice081 ^ state.slice015;
    // The last lines rebuild slice081 as slice018 ^ (slice076 | (slice155 ^ (slice024 &
    // ~slice086))). slice155 still holds slice024 & ~slice159, and slice018 still holds slice081 ^
    // slice086 from earlier in this stretch.
    state.slice081 = state.slice024 & ~state.slice086;
    state.slice081 = state.slice155 ^ state.slice081;
    state.slice081 = state.slice076 | state.slice081;
    state.slice081 = state.slice018 ^ state.slice081;
  }

}
