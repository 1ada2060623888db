/*
 * Defines fixed lookup data held only in static fields: 142 int arrays, ATTR_SET_0 through
 * ATTR_SET_141, each listing numeric ids, and 348 int constants, ATTR_INDEX_0 through
 * ATTR_INDEX_347, whose values lie between 0 and 71. There are no methods and no instance state,
 * so no call order matters; the arrays are built once when the class is initialized, and every
 * field is public and reachable by name. An index constant can select an element of a given set
 * only when its value is below that set's length, so each value here fits some sets and overruns
 * others.
 */
package app.resources;

/**
 * Attribute id sets and the indexes of single attributes within them.
 */
public abstract class ResourceIds {

    /**
     * A static final int set from a literal is a compile-time constant, so classes compiled
     * against it copy the value 6 into their own code, and a change here reaches them only after
     * they are recompiled. Position 6 is in range for any set of at least 7 entries, and it is the
     * last slot of the 7-entry ATTR_SET_16.
     */
    public static final int ATTR_INDEX_0 = 6;
    /**
     * Position 4 is the last slot of each 5-entry set, for example ATTR_SET_35, ATTR_SET_80 and
     * ATTR_SET_137; reading it from a set of 4 or fewer entries throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int ATTR_INDEX_1 = 4;
    /**
     * Position 5 is the sixth entry; ATTR_SET_4, ATTR_SET_7 and ATTR_SET_122 have exactly six
     * entries, so 5 is their last valid index.
     */
    public static final int ATTR_INDEX_2 = 5;
    /**
     * A value of 15 needs a set of at least 16 entries; ATTR_SET_129 has exactly 16, so 15
     * addresses its final id, while ATTR_SET_58 with 14 entries stops at 13.
     */
    public static final int ATTR_INDEX_3 = 15;
    /**
     * 35 lies past the end of ATTR_SET_100, whose 35 entries run from 0 to 34, so among the sets
     * here it fits only ATTR_SET_18, 28, 37, 38, 40, 65 and 131.
     */
    public static final int ATTR_INDEX_4 = 35;
    /**
     * 7 is the last valid index of the eight-entry sets ATTR_SET_6, ATTR_SET_44, ATTR_SET_116 and
     * ATTR_SET_134.
     */
    public static final int ATTR_INDEX_5 = 7;
    /**
     * Shares the value 5 with ATTR_INDEX_2; the two are independent constants, so editing one does
     * not move the other.
     */
    public static final int ATTR_INDEX_6 = 5;
    public static final int ATTR_INDEX_7 = 6;
    /**
     * 16 is the last slot of the two 17-entry sets, ATTR_SET_21 and ATTR_SET_48.
     */
    public static final int ATTR_INDEX_8 = 16;
    /**
     * Index 0 reads the first entry and is valid for each set here except the two empty ones,
     * ATTR_SET_3 and ATTR_SET_13, where even position 0 is out of bounds.
     */
    public static final int ATTR_INDEX_9 = 0;
    /**
     * 36 needs at least 37 entries; ATTR_SET_28 has 42, so it and the larger sets ATTR_SET_18, 37,
     * 38, 40, 65 and 131 accept it.
     */
    public static final int ATTR_INDEX_10 = 36;
    /**
     * 8 is the ninth entry and the last one of each 9-entry set: ATTR_SET_10, 20, 66 and 90.
     */
    public static final int ATTR_INDEX_11 = 8;
    public static final int ATTR_INDEX_12 = 6;
    public static final int ATTR_INDEX_13 = 7;
    /**
     * 17 needs at least 18 entries, so it is already out of range for ATTR_SET_21 and ATTR_SET_48,
     * which end at 16, but fits ATTR_SET_60 and ATTR_SET_102 with 19 entries each.
     */
    public static final int ATTR_INDEX_14 = 17;
    /**
     * Index 1 addresses the second entry, so it fails on the one-entry sets such as ATTR_SET_1,
     * ATTR_SET_2 and ATTR_SET_140 as well as on the empty ones.
     */
    public static final int ATTR_INDEX_15 = 1;
    /**
     * 37 is still inside ATTR_SET_28, whose highest index is 41, so that set and the six larger
     * ones ATTR_SET_18, 37, 38, 40, 65 and 131 accept it.
     */
    public static final int ATTR_INDEX_16 = 37;
    /**
     * 9 is the last slot of the ten-entry sets ATTR_SET_52, 75, 76, 92, 114 and 119, and one past
     * the end of the nine-entry ones such as ATTR_SET_10.
     */
    public static final int ATTR_INDEX_17 = 9;
    public static final int ATTR_INDEX_18 = 7;
    public static final int ATTR_INDEX_19 = 8;
    public static final int ATTR_INDEX_20 = 0;
    /**
     * 18 is the last slot of ATTR_SET_60 and ATTR_SET_102, the two sets with 19 entries.
     */
    public static final int ATTR_INDEX_21 = 18;
    public static final int ATTR_INDEX_22 = 0;
    /**
     * 2 is the final slot of each three-entry set, for instance ATTR_SET_12, ATTR_SET_22,
     * ATTR_SET_53 and ATTR_SET_141.
     */
    public static final int ATTR_INDEX_23 = 2;
    /**
     * 38 is within the 42 entries of ATTR_SET_28, as are all values up to 41; no other constant
     * here has the value 38.
     */
    public static final int ATTR_INDEX_24 = 38;
    public static final int ATTR_INDEX_25 = 10;
    /**
     * 10 is the last slot of the eleven-entry sets ATTR_SET_43, 78, 115 and 136.
     */
    public static final int ATTR_INDEX_26 = 8;
    public static final int ATTR_INDEX_27 = 9;
    public static final int ATTR_INDEX_28 = 1;
    /**
     * 19 needs a set of at least 20 entries; the 19-entry sets stop one short, while ATTR_SET_61
     * and ATTR_SET_63, with 21 entries each, accept it.
     */
    public static final int ATTR_INDEX_29 = 19;
    public static final int ATTR_INDEX_30 = 1;
    /**
     * 3 is the last index of each four-entry set such as ATTR_SET_9, ATTR_SET_11, ATTR_SET_27 and
     * ATTR_SET_67.
     */
    public static final int ATTR_INDEX_31 = 3;
    /**
     * With 39, a read from ATTR_SET_100 fails because its 35 entries end at index 34, while
     * ATTR_SET_28 still has two slots left after it.
     */
    public static final int ATTR_INDEX_32 = 39;
    /**
     * 11 is the last slot of the twelve-entry sets ATTR_SET_56, 62, 109, 112 and 135.
     */
    public static final int ATTR_INDEX_33 = 11;
    public static final int ATTR_INDEX_34 = 9;
    public static final int ATTR_INDEX_35 = 10;
    /**
     * 20 is the last valid index of ATTR_SET_61 and ATTR_SET_63, each of which has 21 entries.
     */
    public static final int ATTR_INDEX_36 = 20;
    public static final int ATTR_INDEX_37 = 2;
    public static final int ATTR_INDEX_38 = 4;
    /**
     * 40 is the second-to-last index of ATTR_SET_28, which holds 42 ids at positions 0 to 41.
     */
    public static final int ATTR_INDEX_39 = 40;
    /**
     * 12 ends the thirteen-entry sets ATTR_SET_26, 64 and 77.
     */
    public static final int ATTR_INDEX_40 = 12;
    public static final int ATTR_INDEX_41 = 10;
    public static final int ATTR_INDEX_42 = 11;
    public static final int ATTR_INDEX_43 = 0;
    /**
     * 21 is the final slot of ATTR_SET_17, 19 and 73, which have 22 entries each.
     */
    public static final int ATTR_INDEX_44 = 21;
    public static final int ATTR_INDEX_45 = 3;
    public static final int ATTR_INDEX_46 = 5;
    /**
     * 41 is the last index of ATTR_SET_28, whose 42 entries run from 0 to 41; a value one higher
     * fits only the bigger sets.
     */
    public static final int ATTR_INDEX_47 = 41;
    /**
     * 13 is the last slot of the fourteen-entry sets ATTR_SET_58, 98 and 125.
     */
    public static final int ATTR_INDEX_48 = 13;
    public static final int ATTR_INDEX_49 = 11;
    public static final int ATTR_INDEX_50 = 12;
    public static final int ATTR_INDEX_51 = 1;
    /**
     * 22 is the final index of ATTR_SET_89, the only 23-entry set.
     */
    public static final int ATTR_INDEX_52 = 22;
    public static final int ATTR_INDEX_53 = 4;
    public static final int ATTR_INDEX_54 = 6;
    /**
     * From 42 on, ATTR_SET_28 is too short, leaving ATTR_SET_18, 37, 38, 40, 65 and 131 as the
     * only sets long enough.
     */
    public static final int ATTR_INDEX_55 = 42;
    /**
     * 14 needs at least 15 entries; no set here has exactly 15, so the shortest sets that accept
     * it are ATTR_SET_129 with 16 and ATTR_SET_21 and ATTR_SET_48 with 17.
     */
    public static final int ATTR_INDEX_56 = 14;
    public static final int ATTR_INDEX_57 = 12;
    public static final int ATTR_INDEX_58 = 13;
    /**
     * 23 is the last slot of ATTR_SET_23 and ATTR_SET_33, each 24 entries long.
     */
    public static final int ATTR_INDEX_59 = 23;
    public static final int ATTR_INDEX_60 = 5;
    public static final int ATTR_INDEX_61 = 7;
    /**
     * 43 exceeds each position of ATTR_SET_28 and of all smaller sets, so only the six sets with
     * more than 43 entries, ATTR_SET_18, 37, 38, 40, 65 and 131, can be read at it.
     */
    public static final int ATTR_INDEX_62 = 43;
    /**
     * Repeats the value 15 of ATTR_INDEX_3, which is the final slot of the 16-entry ATTR_SET_129.
     */
    public static final int ATTR_INDEX_63 = 15;
    public static final int ATTR_INDEX_64 = 13;
    /**
     * Several constants, including ATTR_INDEX_9, ATTR_INDEX_20 and this one, share the value 0;
     * each is a separate constant, so changing one leaves the others as they are.
     */
    public static final int ATTR_INDEX_65 = 0;
    public static final int ATTR_INDEX_66 = 14;
    /**
     * 24 is the last slot of ATTR_SET_117, the only set with 25 entries.
     */
    public static final int ATTR_INDEX_67 = 24;
    public static final int ATTR_INDEX_68 = 6;
    public static final int ATTR_INDEX_69 = 8;
    /**
     * Like the other values from 42 up, 44 lies beyond the 42 entries of ATTR_SET_28 and needs one
     * of the six longest sets.
     */
    public static final int ATTR_INDEX_70 = 44;
    public static final int ATTR_INDEX_71 = 16;
    public static final int ATTR_INDEX_72 = 14;
    public static final int ATTR_INDEX_73 = 1;
    public static final int ATTR_INDEX_74 = 15;
    public static final int ATTR_INDEX_75 = 0;
    /**
     * 25 needs 26 entries; ATTR_SET_117 ends at 24, so the smallest fitting sets are ATTR_SET_113
     * and ATTR_SET_128 with 27.
     */
    public static final int ATTR_INDEX_76 = 25;
    public static final int ATTR_INDEX_77 = 7;
    public static final int ATTR_INDEX_78 = 9;
    public static final int ATTR_INDEX_79 = 45;
    public static final int ATTR_INDEX_80 = 17;
    public static final int ATTR_INDEX_81 = 15;
    public static final int ATTR_INDEX_82 = 16;
    public static final int ATTR_INDEX_83 = 1;
    /**
     * 26 is the last index of ATTR_SET_113 and ATTR_SET_128, which both hold 27 ids.
     */
    public static final int ATTR_INDEX_84 = 26;
    public static final int ATTR_INDEX_85 = 8;
    public static final int ATTR_INDEX_86 = 10;
    public static final int ATTR_INDEX_87 = 46;
    public static final int ATTR_INDEX_88 = 18;
    public static final int ATTR_INDEX_89 = 16;
    public static final int ATTR_INDEX_90 = 19;
    public static final int ATTR_INDEX_91 = 2;
    /**
     * 27 needs 28 entries, one more than ATTR_SET_113 and ATTR_SET_128 have, so the smallest set
     * that fits is ATTR_SET_0 with 29.
     */
    public static final int ATTR_INDEX_92 = 27;
    public static final int ATTR_INDEX_93 = 9;
    public static final int ATTR_INDEX_94 = 12;
    /**
     * 47 is within the six sets of more than 47 entries, namely ATTR_SET_18, 37, 38, 40, 65 and
     * 131, and out of range for all others.
     */
    public static final int ATTR_INDEX_95 = 47;
    public static final int ATTR_INDEX_96 = 19;
    public static final int ATTR_INDEX_97 = 17;
    public static final int ATTR_INDEX_98 = 0;
    public static final int ATTR_INDEX_99 = 20;
    /**
     * 30 needs at least 31 entries; ATTR_SET_133 with 30 entries ends at 29, so only ATTR_SET_100,
     * ATTR_SET_28 and the six largest sets accept it.
     */
    public static final int ATTR_INDEX_100 = 30;
    public static final int ATTR_INDEX_101 = 14;
    public static final int ATTR_INDEX_102 = 48;
    public static final int ATTR_INDEX_103 = 20;
    public static final int ATTR_INDEX_104 = 18;
    public static final int ATTR_INDEX_105 = 21;
    public static final int ATTR_INDEX_106 = 0;
    /**
     * 31 needs 32 entries and, like 30, fits ATTR_SET_100 and ATTR_SET_28 but not the 30-entry
     * ATTR_SET_133.
     */
    public static final int ATTR_INDEX_107 = 31;
    public static final int ATTR_INDEX_108 = 49;
    public static final int ATTR_INDEX_109 = 21;
    public static final int ATTR_INDEX_110 = 19;
    public static final int ATTR_INDEX_111 = 1;
    public static final int ATTR_INDEX_112 = 32;
    public static final int ATTR_INDEX_113 = 0;
    public static final int ATTR_INDEX_114 = 50;
    public static final int ATTR_INDEX_115 = 20;
    public static final int ATTR_INDEX_116 = 0;
    public static final int ATTR_INDEX_117 = 2;
    public static final int ATTR_INDEX_118 = 33;
    public static final int ATTR_INDEX_119 = 51;
    public static final int ATTR_INDEX_120 = 21;
    public static final int ATTR_INDEX_121 = 1;
    /**
     * 34 is the final index of ATTR_SET_100, whose 35 entries make it the longest set below
     * ATTR_SET_28 in size.
     */
    public static final int ATTR_INDEX_122 = 34;
    public static final int ATTR_INDEX_123 = 0;
    /**
     * 52 exceeds the 42 entries of ATTR_SET_28, so it selects an entry only from ATTR_SET_18, 37,
     * 38, 40, 65 or 131.
     */
    public static final int ATTR_INDEX_124 = 52;
    public static final int ATTR_INDEX_125 = 22;
    public static final int ATTR_INDEX_126 = 0;
    public static final int ATTR_INDEX_127 = 2;
    public static final int ATTR_INDEX_128 = 1;
    public static final int ATTR_INDEX_129 = 53;
    public static final int ATTR_INDEX_130 = 23;
    public static final int ATTR_INDEX_131 = 1;
    public static final int ATTR_INDEX_132 = 3;
    public static final int ATTR_INDEX_133 = 0;
    public static final int ATTR_INDEX_134 = 2;
    public static final int ATTR_INDEX_135 = 54;
    public static final int ATTR_INDEX_136 = 0;
    public static final int ATTR_INDEX_137 = 24;
    public static final int ATTR_INDEX_138 = 2;
    public static final int ATTR_INDEX_139 = 1;
    public static final int ATTR_INDEX_140 = 3;
    /**
     * A read at 55 from a set of 42 or fewer entries throws ArrayIndexOutOfBoundsException; the
     * six longest sets all have more than 55.
     */
    public static final int ATTR_INDEX_141 = 55;
    public static final int ATTR_INDEX_142 = 1;
    public static final int ATTR_INDEX_143 = 25;
    public static final int ATTR_INDEX_144 = 1;
    public static final int ATTR_INDEX_145 = 2;
    public static final int ATTR_INDEX_146 = 0;
    public static final int ATTR_INDEX_147 = 4;
    public static final int ATTR_INDEX_148 = 56;
    public static final int ATTR_INDEX_149 = 2;
    public static final int ATTR_INDEX_150 = 26;
    public static final int ATTR_INDEX_151 = 2;
    public static final int ATTR_INDEX_152 = 3;
    public static final int ATTR_INDEX_153 = 1;
    public static final int ATTR_INDEX_154 = 5;
    public static final int ATTR_INDEX_155 = 57;
    public static final int ATTR_INDEX_156 = 3;
    public static final int ATTR_INDEX_157 = 27;
    public static final int ATTR_INDEX_158 = 3;
    public static final int ATTR_INDEX_159 = 4;
    public static final int ATTR_INDEX_160 = 2;
    public static final int ATTR_INDEX_161 = 6;
    public static final int ATTR_INDEX_162 = 58;
    public static final int ATTR_INDEX_163 = 4;
    /**
     * 28 is the last slot of ATTR_SET_0, which holds 29 ids.
     */
    public static final int ATTR_INDEX_164 = 28;
    public static final int ATTR_INDEX_165 = 4;
    public static final int ATTR_INDEX_166 = 0;
    public static final int ATTR_INDEX_167 = 7;
    /**
     * 59 stays within ATTR_SET_131, whose 72 entries end at 71, and within the five sets longer
     * than it.
     */
    public static final int ATTR_INDEX_168 = 59;
    public static final int ATTR_INDEX_169 = 5;
    /**
     * 29 is in range only for sets of 30 or more entries, the shortest of which is ATTR_SET_133.
     */
    public static final int ATTR_INDEX_170 = 29;
    public static final int ATTR_INDEX_171 = 6;
    public static final int ATTR_INDEX_172 = 0;
    public static final int ATTR_INDEX_173 = 8;
    /**
     * 62 and higher fit only ATTR_SET_18, 37, 38, 40, 65 and 131, the sets with more than 62
     * entries.
     */
    public static final int ATTR_INDEX_174 = 62;
    public static final int ATTR_INDEX_175 = 6;
    public static final int ATTR_INDEX_176 = 30;
    public static final int ATTR_INDEX_177 = 7;
    public static final int ATTR_INDEX_178 = 1;
    public static final int ATTR_INDEX_179 = 9;
    public static final int ATTR_INDEX_180 = 63;
    public static final int ATTR_INDEX_181 = 7;
    public static final int ATTR_INDEX_182 = 31;
    public static final int ATTR_INDEX_183 = 8;
    public static final int ATTR_INDEX_184 = 2;
    public static final int ATTR_INDEX_185 = 10;
    /**
     * 64 is seven positions before the end of ATTR_SET_131 and well inside ATTR_SET_65, which has
     * 76 entries.
     */
    public static final int ATTR_INDEX_186 = 64;
    public static final int ATTR_INDEX_187 = 8;
    public static final int ATTR_INDEX_188 = 32;
    public static final int ATTR_INDEX_189 = 9;
    public static final int ATTR_INDEX_190 = 3;
    public static final int ATTR_INDEX_191 = 11;
    public static final int ATTR_INDEX_192 = 65;
    public static final int ATTR_INDEX_193 = 9;
    public static final int ATTR_INDEX_194 = 33;
    public static final int ATTR_INDEX_195 = 0;
    public static final int ATTR_INDEX_196 = 4;
    public static final int ATTR_INDEX_197 = 12;
    public static final int ATTR_INDEX_198 = 66;
    public static final int ATTR_INDEX_199 = 10;
    public static final int ATTR_INDEX_200 = 34;
    public static final int ATTR_INDEX_201 = 0;
    public static final int ATTR_INDEX_202 = 5;
    public static final int ATTR_INDEX_203 = 13;
    /**
     * 67 is valid for ATTR_SET_65, with 76 entries, and ATTR_SET_131, with 72, as well as for the
     * four sets of more than a hundred entries.
     */
    public static final int ATTR_INDEX_204 = 67;
    public static final int ATTR_INDEX_205 = 11;
    public static final int ATTR_INDEX_206 = 35;
    public static final int ATTR_INDEX_207 = 1;
    public static final int ATTR_INDEX_208 = 0;
    public static final int ATTR_INDEX_209 = 6;
    public static final int ATTR_INDEX_210 = 14;
    public static final int ATTR_INDEX_211 = 68;
    public static final int ATTR_INDEX_212 = 12;
    public static final int ATTR_INDEX_213 = 36;
    public static final int ATTR_INDEX_214 = 2;
    public static final int ATTR_INDEX_215 = 7;
    public static final int ATTR_INDEX_216 = 15;
    public static final int ATTR_INDEX_217 = 69;
    public static final int ATTR_INDEX_218 = 13;
    public static final int ATTR_INDEX_219 = 37;
    public static final int ATTR_INDEX_220 = 3;
    public static final int ATTR_INDEX_221 = 8;
    public static final int ATTR_INDEX_222 = 16;
    /**
     * 70 is the second-to-last slot of ATTR_SET_131.
     */
    public static final int ATTR_INDEX_223 = 70;
    public static final int ATTR_INDEX_224 = 14;
    public static final int ATTR_INDEX_225 = 39;
    public static final int ATTR_INDEX_226 = 4;
    public static final int ATTR_INDEX_227 = 9;
    public static final int ATTR_INDEX_228 = 17;
    /**
     * 71, the largest value among these constants, is the last index of ATTR_SET_131 with exactly
     * 72 entries; besides it only ATTR_SET_18, 37, 38, 40 and 65 reach that far.
     */
    public static final int ATTR_INDEX_229 = 71;
    public static final int ATTR_INDEX_230 = 15;
    public static final int ATTR_INDEX_231 = 40;
    public static final int ATTR_INDEX_232 = 5;
    public static final int ATTR_INDEX_233 = 0;
    public static final int ATTR_INDEX_234 = 10;
    public static final int ATTR_INDEX_235 = 18;
    public static final int ATTR_INDEX_236 = 16;
    public static final int ATTR_INDEX_237 = 41;
    public static final int ATTR_INDEX_238 = 6;
    public static final int ATTR_INDEX_239 = 1;
    public static final int ATTR_INDEX_240 = 11;
    public static final int ATTR_INDEX_241 = 19;
    /**
     * On the one-entry sets, for example ATTR_SET_24, ATTR_SET_104 and ATTR_SET_130, 0 is the only
     * valid index.
     */
    public static final int ATTR_INDEX_242 = 0;
    public static final int ATTR_INDEX_243 = 17;
    public static final int ATTR_INDEX_244 = 7;
    public static final int ATTR_INDEX_245 = 0;
    public static final int ATTR_INDEX_246 = 2;
    public static final int ATTR_INDEX_247 = 12;
    public static final int ATTR_INDEX_248 = 20;
    public static final int ATTR_INDEX_249 = 1;
    public static final int ATTR_INDEX_250 = 18;
    public static final int ATTR_INDEX_251 = 8;
    public static final int ATTR_INDEX_252 = 1;
    /**
     * 3 reads the fourth entry; on a three-entry set such as ATTR_SET_96 or ATTR_SET_139 it is one
     * past the end.
     */
    public static final int ATTR_INDEX_253 = 3;
    public static final int ATTR_INDEX_254 = 13;
    public static final int ATTR_INDEX_255 = 21;
    public static final int ATTR_INDEX_256 = 2;
    public static final int ATTR_INDEX_257 = 19;
    public static final int ATTR_INDEX_258 = 9;
    public static final int ATTR_INDEX_259 = 2;
    public static final int ATTR_INDEX_260 = 4;
    public static final int ATTR_INDEX_261 = 14;
    /**
     * 22 is one past the end of the 22-entry sets ATTR_SET_17, 19 and 73, and the last slot of
     * ATTR_SET_89.
     */
    public static final int ATTR_INDEX_262 = 22;
    public static final int ATTR_INDEX_263 = 20;
    public static final int ATTR_INDEX_264 = 0;
    public static final int ATTR_INDEX_265 = 0;
    public static final int ATTR_INDEX_266 = 3;
    /**
     * Index 5 fails on the five-entry sets such as ATTR_SET_97 and ATTR_SET_99 and first fits the
     * six-entry ones such as ATTR_SET_83.
     */
    public static final int ATTR_INDEX_267 = 5;
    public static final int ATTR_INDEX_268 = 15;
    public static final int ATTR_INDEX_269 = 23;
    public static final int ATTR_INDEX_270 = 21;
    public static final int ATTR_INDEX_271 = 1;
    public static final int ATTR_INDEX_272 = 1;
    public static final int ATTR_INDEX_273 = 4;
    public static final int ATTR_INDEX_274 = 6;
    public static final int ATTR_INDEX_275 = 16;
    /**
     * 24 is also the last position of ATTR_SET_117 here; the two 24-entry sets, ATTR_SET_23 and
     * ATTR_SET_33, end one slot earlier at 23.
     */
    public static final int ATTR_INDEX_276 = 24;
    public static final int ATTR_INDEX_277 = 23;
    public static final int ATTR_INDEX_278 = 2;
    public static final int ATTR_INDEX_279 = 0;
    public static final int ATTR_INDEX_280 = 5;
    public static final int ATTR_INDEX_281 = 7;
    public static final int ATTR_INDEX_282 = 17;
    /**
     * 25 falls just past ATTR_SET_117, whose last index is 24, and just before the last index 26
     * of ATTR_SET_113.
     */
    public static final int ATTR_INDEX_283 = 25;
    public static final int ATTR_INDEX_284 = 0;
    public static final int ATTR_INDEX_285 = 3;
    public static final int ATTR_INDEX_286 = 1;
    public static final int ATTR_INDEX_287 = 6;
    public static final int ATTR_INDEX_288 = 8;
    public static final int ATTR_INDEX_289 = 18;
    /**
     * 26 also names the last entry of ATTR_SET_128, which like ATTR_SET_113 holds 27 ids.
     */
    public static final int ATTR_INDEX_290 = 26;
    /**
     * 1 is the last slot of each two-entry set, such as ATTR_SET_5, ATTR_SET_31 and ATTR_SET_57.
     */
    public static final int ATTR_INDEX_291 = 1;
    public static final int ATTR_INDEX_292 = 4;
    public static final int ATTR_INDEX_293 = 2;
    public static final int ATTR_INDEX_294 = 7;
    public static final int ATTR_INDEX_295 = 9;
    public static final int ATTR_INDEX_296 = 19;
    /**
     * A value of 27 is out of range for the 27-entry sets, whose positions stop at 26, and is the
     * second-to-last position of ATTR_SET_0.
     */
    public static final int ATTR_INDEX_297 = 27;
    public static final int ATTR_INDEX_298 = 2;
    public static final int ATTR_INDEX_299 = 5;
    public static final int ATTR_INDEX_300 = 3;
    public static final int ATTR_INDEX_301 = 8;
    public static final int ATTR_INDEX_302 = 20;
    /**
     * Repeats the value 28 of ATTR_INDEX_164, the final position of the 29-entry ATTR_SET_0, and
     * one short of the last slot of ATTR_SET_133.
     */
    public static final int ATTR_INDEX_303 = 28;
    public static final int ATTR_INDEX_304 = 0;
    public static final int ATTR_INDEX_305 = 4;
    public static final int ATTR_INDEX_306 = 9;
    public static final int ATTR_INDEX_307 = 21;
    /**
     * 29 lands one past the end of ATTR_SET_0 and exactly on the last entry of ATTR_SET_133.
     */
    public static final int ATTR_INDEX_308 = 29;
    public static final int ATTR_INDEX_309 = 1;
    public static final int ATTR_INDEX_310 = 0;
    public static final int ATTR_INDEX_311 = 6;
    public static final int ATTR_INDEX_312 = 10;
    public static final int ATTR_INDEX_313 = 2;
    public static final int ATTR_INDEX_314 = 22;
    /**
     * Position 30 is the first that ATTR_SET_133 lacks; ATTR_SET_100 holds it with four slots to
     * spare.
     */
    public static final int ATTR_INDEX_315 = 30;
    public static final int ATTR_INDEX_316 = 2;
    public static final int ATTR_INDEX_317 = 0;
    public static final int ATTR_INDEX_318 = 1;
    public static final int ATTR_INDEX_319 = 7;
    public static final int ATTR_INDEX_320 = 11;
    public static final int ATTR_INDEX_321 = 3;
    public static final int ATTR_INDEX_322 = 23;
    /**
     * 31 leaves ATTR_SET_100 with three more positions after it, up to 34.
     */
    public static final int ATTR_INDEX_323 = 31;
    public static final int ATTR_INDEX_324 = 3;
    public static final int ATTR_INDEX_325 = 1;
    public static final int ATTR_INDEX_326 = 2;
    public static final int ATTR_INDEX_327 = 8;
    public static final int ATTR_INDEX_328 = 12;
    public static final int ATTR_INDEX_329 = 4;
    public static final int ATTR_INDEX_330 = 24;
    /**
     * 32 is valid in ATTR_SET_100 and in the seven sets longer than it: ATTR_SET_18, 28, 37, 38,
     * 40, 65 and 131.
     */
    public static final int ATTR_INDEX_331 = 32;
    public static final int ATTR_INDEX_332 = 4;
    public static final int ATTR_INDEX_333 = 2;
    public static final int ATTR_INDEX_334 = 3;
    public static final int ATTR_INDEX_335 = 9;
    public static final int ATTR_INDEX_336 = 13;
    public static final int ATTR_INDEX_337 = 5;
    public static final int ATTR_INDEX_338 = 25;
    /**
     * 33 is the second-to-last position of ATTR_SET_100.
     */
    public static final int ATTR_INDEX_339 = 33;
    public static final int ATTR_INDEX_340 = 5;
    public static final int ATTR_INDEX_341 = 3;
    public static final int ATTR_INDEX_342 = 4;
    public static final int ATTR_INDEX_343 = 10;
    public static final int ATTR_INDEX_344 = 14;
    public static final int ATTR_INDEX_345 = 6;
    public static final int ATTR_INDEX_346 = 26;
    /**
     * The last constant shares the value 34 with ATTR_INDEX_122 and ATTR_INDEX_200, which places
     * it on the final entry of ATTR_SET_100.
     */
    public static final int ATTR_INDEX_347 = 34;

    /**
     * Each set is a separate int array created once when the class initializes; two sets with
     * equal contents, such as ATTR_SET_7 and ATTR_SET_122, are still distinct objects, so == tells
     * them apart while java.util.Arrays.equals reports them equal. Within each set the ids appear
     * in ascending order, so Arrays.binarySearch can find an id and its position. ATTR_SET_3 and
     * ATTR_SET_13 have length 0, so any indexed read from them throws
     * ArrayIndexOutOfBoundsException. Sizes run from 0 up to more than a hundred entries in
     * ATTR_SET_18, 37, 38 and 40.
     */
    public static final int[]
            ATTR_SET_0 =
            new int[]{2130903109, 2130903116, 2130903117, 2130903364, 2130903365, 2130903366, 2130903367, 2130903368,
                    2130903369, 2130903408, 2130903429, 2130903430, 2130903462, 2130903580, 2130903588, 2130903594,
                    2130903595, 2130903599, 2130903618, 2130903640, 2130903770, 2130903900, 2130903949, 2130903956,
                    2130903957, 2130904078, 2130904082, 2130904218, 2130904232},
            ATTR_SET_1 =
                    new int[]{16842931},
            ATTR_SET_2 =
                    new int[]{16843071},
            ATTR_SET_3 =
                    new int[]{},
            ATTR_SET_4 =
                    new int[]{2130903109, 2130903116, 2130903279, 2130903580, 2130904082, 2130904232},
            ATTR_SET_5 =
                    new int[]{2130903489, 2130903624},
            ATTR_SET_6 =
                    new int[]{16842994, 2130903185, 2130903188, 2130903758, 2130903759, 2130903896, 2130904022, 2130904030},
            ATTR_SET_7 =
                    new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533},
            ATTR_SET_8 =
                    new int[]{16842960, 16843161},
            ATTR_SET_9 =
                    new int[]{16843161, 16843849, 16843850, 16843851},
            ATTR_SET_10 =
                    new int[]{16842964, 16843919, 16844096, 2130903462, 2130903490, 2130903745, 2130903746, 2130903747,
                            2130904068},
            ATTR_SET_11 =
                    new int[]{2130904059, 2130904060, 2130904064, 2130904065},
            ATTR_SET_12 =
                    new int[]{2130903741, 2130903742, 2130903743},
            ATTR_SET_13 =
                    new int[]{},
            ATTR_SET_14 =
                    new int[]{16843033, 2130904048, 2130904215, 2130904216},
            ATTR_SET_15 =
                    new int[]{16843074, 2130904209, 2130904210, 2130904211},
            ATTR_SET_16 =
                    new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667},
            ATTR_SET_17 =
                    new int[]{16842804, 2130903103, 2130903104, 2130903105, 2130903106, 2130903107, 2130903443, 2130903444,
                            2130903445, 2130903446, 2130903448, 2130903449, 2130903450, 2130903451, 2130903466, 2130903522,
                            2130903558, 2130903567, 2130903666, 2130903751, 2130904124, 2130904179},
            ATTR_SET_18 =
                    new int[]{16842839, 16842926, 2130903042, 2130903043, 2130903044, 2130903045, 2130903046, 2130903047,
                            2130903048, 2130903049, 2130903050, 2130903051, 2130903052, 2130903053, 2130903054, 2130903056,
                            2130903057, 2130903058, 2130903059, 2130903060, 2130903061, 2130903062, 2130903063, 2130903064,
                            2130903065, 2130903066, 2130903067, 2130903068, 2130903069, 2130903070, 2130903071, 2130903072,
                            2130903073, 2130903074, 2130903078, 2130903080, 2130903081, 2130903082, 2130903083, 2130903101,
                            2130903157, 2130903177, 2130903178, 2130903179, 2130903180, 2130903181, 2130903190, 2130903191,
                            2130903226, 2130903237, 2130903292, 2130903293, 2130903294, 2130903296, 2130903297, 2130903298,
                            2130903299, 2130903324, 2130903326, 2130903348, 2130903379, 2130903426, 2130903427, 2130903428,
                            2130903432, 2130903437, 2130903455, 2130903456, 2130903459, 2130903460, 2130903461, 2130903594,
                            2130903612, 2130903754, 2130903755, 2130903756, 2130903757, 2130903760, 2130903761, 2130903762,
                            2130903763, 2130903764, 2130903765, 2130903766, 2130903767, 2130903768, 2130903926, 2130903927,
                            2130903928, 2130903948, 2130903950, 2130903964, 2130903966, 2130903967, 2130903968, 2130903995,
                            2130903996, 2130903997, 2130903998, 2130904040, 2130904041, 2130904089, 2130904147, 2130904149,
                            2130904150, 2130904151, 2130904153, 2130904154, 2130904155, 2130904156, 2130904167, 2130904168,
                            2130904235, 2130904236, 2130904238, 2130904239, 2130904285, 2130904303, 2130904304, 2130904305,
                            2130904306, 2130904307, 2130904308, 2130904309, 2130904310, 2130904311, 2130904312},
            ATTR_SET_19 =
                    new int[]{2130903110, 2130903120, 2130903121, 2130903122, 2130903123, 2130903124, 2130903126, 2130903127,
                            2130903128, 2130903129, 2130903130, 2130903131, 2130903132, 2130903133, 2130903134, 2130903596,
                            2130903597, 2130903828, 2130903906, 2130903908, 2130904283, 2130904284},
            ATTR_SET_20 =
                    new int[]{16843065, 2130903585, 2130903619, 2130903840, 2130904015, 2130904017, 2130904247, 2130904250,
                            2130904255},
            ATTR_SET_21 =
                    new int[]{2130903079, 2130903118, 2130903462, 2130903508, 2130903509, 2130903510, 2130903511, 2130903512,
                            2130903513, 2130903514, 2130903589, 2130903836, 2130903899, 2130903919, 2130903921, 2130903922,
                            2130903978},
            ATTR_SET_22 =
                    new int[]{16843072, 2130903354, 2130903634},
            ATTR_SET_23 =
                    new int[]{16843039, 16843040, 16843840, 2130903118, 2130903142, 2130903143, 2130903144, 2130903145,
                            2130903146, 2130903148, 2130903149, 2130903150, 2130903151, 2130903574, 2130903777, 2130903778,
                            2130903779, 2130903919, 2130903921, 2130903922, 2130903925, 2130904002, 2130904010, 2130904014},
            ATTR_SET_24 =
                    new int[]{2130903084},
            ATTR_SET_25 =
                    new int[]{2130903963, 2130904013},
            ATTR_SET_26 =
                    new int[]{16843071, 16843072, 2130903201, 2130903202, 2130903203, 2130903205, 2130903206, 2130903207,
                            2130903370, 2130903371, 2130903373, 2130903374, 2130903376},
            ATTR_SET_27 =
                    new int[]{16843016, 2130903223, 2130903224, 2130903225},
            ATTR_SET_28 =
                    new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130903229, 2130903230,
                            2130903234, 2130903235, 2130903238, 2130903239, 2130903240, 2130903242, 2130903243, 2130903244,
                            2130903245, 2130903246, 2130903247, 2130903248, 2130903253, 2130903254, 2130903255, 2130903257,
                            2130903272, 2130903273, 2130903274, 2130903275, 2130903276, 2130903277, 2130903278, 2130903478,
                            2130903586, 2130903600, 2130903604, 2130903982, 2130904002, 2130904010, 2130904019, 2130904169,
                            2130904184},
            ATTR_SET_29 =
                    new int[]{2130903228, 2130903249, 2130903250, 2130903251, 2130903999, 2130904031, 2130904032},
            ATTR_SET_30 =
                    new int[]{2130903620, 2130903622, 2130903623},
            ATTR_SET_31 =
                    new int[]{2130903268, 2130903271},
            ATTR_SET_32 =
                    new int[]{2130903269, 2130903808, 2130904000},
            ATTR_SET_33 =
                    new int[]{2130903283, 2130903284, 2130903285, 2130903377, 2130903492, 2130903493, 2130903494, 2130903495,
                            2130903496, 2130903497, 2130903498, 2130903499, 2130903507, 2130903569, 2130903831, 2130903989,
                            2130903991, 2130904069, 2130904218, 2130904220, 2130904221, 2130904228, 2130904231, 2130904234},
            ATTR_SET_34 =
                    new int[]{2130903679, 2130903680},
            ATTR_SET_35 =
                    new int[]{16843173, 16843551, 16844359, 2130903085, 2130903662},
            ATTR_SET_36 =
                    new int[]{16843015, 2130903182, 2130903192, 2130903193},
            ATTR_SET_37 =
                    new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
                            16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
                            16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130903089, 2130903092,
                            2130903137, 2130903138, 2130903139, 2130903222, 2130903359, 2130903360, 2130903442, 2130903538,
                            2130903539, 2130903540, 2130903541, 2130903542, 2130903543, 2130903544, 2130903545, 2130903546,
                            2130903547, 2130903548, 2130903549, 2130903550, 2130903552, 2130903553, 2130903554, 2130903555,
                            2130903556, 2130903576, 2130903681, 2130903682, 2130903683, 2130903684, 2130903685, 2130903686,
                            2130903687, 2130903688, 2130903689, 2130903690, 2130903691, 2130903692, 2130903693, 2130903694,
                            2130903695, 2130903696, 2130903697, 2130903698, 2130903699, 2130903700, 2130903701, 2130903702,
                            2130903703, 2130903704, 2130903705, 2130903706, 2130903707, 2130903708, 2130903709, 2130903710,
                            2130903711, 2130903712, 2130903713, 2130903714, 2130903715, 2130903716, 2130903717, 2130903718,
                            2130903719, 2130903720, 2130903721, 2130903722, 2130903723, 2130903724, 2130903725, 2130903726,
                            2130903728, 2130903729, 2130903730, 2130903731, 2130903732, 2130903733, 2130903734, 2130903735,
                            2130903736, 2130903739, 2130903744, 2130903890, 2130903891, 2130903934, 2130903941, 2130903946,
                            2130903958, 2130903959, 2130903960, 2130904258, 2130904260, 2130904262, 2130904290},
            ATTR_SET_38 =
                    new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
                            16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
                            16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130903137, 2130903138, 2130903139,
                            2130903222, 2130903261, 2130903262, 2130903263, 2130903264, 2130903265, 2130903356, 2130903359,
                            2130903360, 2130903538, 2130903539, 2130903540, 2130903541, 2130903542, 2130903543, 2130903544,
                            2130903545, 2130903546, 2130903547, 2130903548, 2130903549, 2130903550, 2130903552, 2130903553,
                            2130903554, 2130903555, 2130903556, 2130903576, 2130903673, 2130903681, 2130903682, 2130903683,
                            2130903684, 2130903685, 2130903686, 2130903687, 2130903688, 2130903689, 2130903690, 2130903691,
                            2130903692, 2130903693, 2130903694, 2130903695, 2130903696, 2130903697, 2130903698, 2130903699,
                            2130903700, 2130903701, 2130903702, 2130903703, 2130903704, 2130903705, 2130903706, 2130903707,
                            2130903708, 2130903709, 2130903710, 2130903711, 2130903712, 2130903713, 2130903714, 2130903715,
                            2130903716, 2130903717, 2130903718, 2130903719, 2130903720, 2130903721, 2130903722, 2130903723,
                            2130903724, 2130903725, 2130903726, 2130903728, 2130903729, 2130903730, 2130903731, 2130903732,
                            2130903733, 2130903734, 2130903735, 2130903736, 2130903739, 2130903740, 2130903744},
            ATTR_SET_39 =
                    new int[]{2130903362, 2130903945},
            ATTR_SET_40 =
                    new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
                            16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
                            16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
                            2130903089, 2130903092, 2130903137, 2130903138, 2130903139, 2130903222, 2130903355, 2130903359,
                            2130903360, 2130903425, 2130903442, 2130903538, 2130903539, 2130903540, 2130903541, 2130903542,
                            2130903543, 2130903544, 2130903545, 2130903546, 2130903547, 2130903548, 2130903549, 2130903550,
                            2130903552, 2130903553, 2130903554, 2130903555, 2130903556, 2130903576, 2130903681, 2130903682,
                            2130903683, 2130903684, 2130903685, 2130903686, 2130903687, 2130903688, 2130903689, 2130903690,
                            2130903691, 2130903692, 2130903693, 2130903694, 2130903695, 2130903696, 2130903697, 2130903698,
                            2130903700, 2130903701, 2130903702, 2130903703, 2130903704, 2130903705, 2130903706, 2130903707,
                            2130903708, 2130903709, 2130903710, 2130903711, 2130903712, 2130903713, 2130903714, 2130903715,
                            2130903716, 2130903717, 2130903718, 2130903719, 2130903720, 2130903721, 2130903723, 2130903724,
                            2130903725, 2130903726, 2130903728, 2130903729, 2130903730, 2130903731, 2130903732, 2130903733,
                            2130903734, 2130903735, 2130903736, 2130903739, 2130903744, 2130903890, 2130903891, 2130903934,
                            2130903941, 2130903946, 2130903960, 2130904260, 2130904262},
            ATTR_SET_41 =
                    new int[]{2130903661, 2130904067},
            ATTR_SET_42 =
                    new int[]{16842931, 2130903676, 2130903677, 2130903678, 2130903727, 2130903737, 2130903738},
            ATTR_SET_43 =
                    new int[]{2130903099, 2130903402, 2130903403, 2130903404, 2130903405, 2130903406, 2130903407, 2130903409,
                            2130903410, 2130903411, 2130903838},
            ATTR_SET_44 =
                    new int[]{2130903097, 2130903098, 2130903135, 2130903291, 2130903447, 2130903573, 2130904039, 2130904194},
            ATTR_SET_45 =
                    new int[]{2130903462},
            ATTR_SET_46 =
                    new int[]{2130903282, 2130903462, 2130903500, 2130903501, 2130903586, 2130904019, 2130904023},
            ATTR_SET_47 =
                    new int[]{2130903140, 2130903141},
            ATTR_SET_48 =
                    new int[]{16842766, 2130903118, 2130903119, 2130903156, 2130903462, 2130903478, 2130903515, 2130903516,
                            2130903586, 2130903598, 2130903830, 2130903955, 2130903982, 2130904002, 2130904010, 2130904019,
                            2130904278},
            ATTR_SET_49 =
                    new int[]{2130903140},
            ATTR_SET_50 =
                    new int[]{2130903651, 2130903752},
            ATTR_SET_51 =
                    new int[]{2130903559, 2130903560, 2130903561, 2130903562, 2130903563, 2130903564, 2130903565},
            ATTR_SET_52 =
                    new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130903557, 2130903566, 2130903567, 2130903568,
                            2130904268},
            ATTR_SET_53 =
                    new int[]{16843017, 16843264, 2130903571},
            ATTR_SET_54 =
                    new int[]{16842755, 16842960, 16842961},
            ATTR_SET_55 =
                    new int[]{16842755, 16842961},
            ATTR_SET_56 =
                    new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
                            16844049, 16844050, 16844051},
            ATTR_SET_57 =
                    new int[]{16843173, 16844052},
            ATTR_SET_58 =
                    new int[]{2130903087, 2130903153, 2130903176, 2130903378, 2130903399, 2130903613, 2130903614, 2130903615,
                            2130903616, 2130903917, 2130903984, 2130903985, 2130903986, 2130904292},
            ATTR_SET_59 =
                    new int[]{2130903777, 2130903778, 2130903779, 2130903919, 2130903921, 2130903922, 2130903925},
            ATTR_SET_60 =
                    new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
                            16843560, 16843770, 16843840, 2130903401, 2130903572, 2130903890, 2130903892, 2130904258, 2130904260,
                            2130904262},
            ATTR_SET_61 =
                    new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
                            16843840, 2130903401, 2130903572, 2130903890, 2130903892, 2130904260, 2130904262, 2130904295,
                            2130904296, 2130904297, 2130904298, 2130904299},
            ATTR_SET_62 =
                    new int[]{2130903401, 2130903442, 2130903572, 2130903659, 2130903892, 2130903934, 2130903936, 2130903937,
                            2130903938, 2130903939, 2130904033, 2130904260},
            ATTR_SET_63 =
                    new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
                            16843840, 2130903401, 2130903572, 2130903890, 2130903892, 2130904260, 2130904262, 2130904294,
                            2130904295, 2130904296, 2130904297, 2130904298},
            ATTR_SET_64 =
                    new int[]{2130903572, 2130903892, 2130903893, 2130903894, 2130903909, 2130903911, 2130903912, 2130904265,
                            2130904266, 2130904267, 2130904287, 2130904288, 2130904289},
            ATTR_SET_65 =
                    new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
                            2130903137, 2130903138, 2130903139, 2130903222, 2130903359, 2130903360, 2130903576, 2130903681,
                            2130903682, 2130903683, 2130903684, 2130903685, 2130903686, 2130903687, 2130903688, 2130903689,
                            2130903690, 2130903691, 2130903692, 2130903693, 2130903694, 2130903695, 2130903696, 2130903697,
                            2130903698, 2130903699, 2130903700, 2130903701, 2130903702, 2130903703, 2130903704, 2130903705,
                            2130903706, 2130903707, 2130903708, 2130903709, 2130903710, 2130903711, 2130903712, 2130903713,
                            2130903714, 2130903716, 2130903717, 2130903718, 2130903719, 2130903720, 2130903721, 2130903722,
                            2130903723, 2130903724, 2130903725, 2130903726, 2130903728, 2130903729, 2130903730, 2130903731,
                            2130903732, 2130903733, 2130903734, 2130903735, 2130903736, 2130903739, 2130903744, 2130903829,
                            2130903833, 2130903839, 2130903843},
            ATTR_SET_66 =
                    new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130903430, 2130903435, 2130903834, 2130904018},
            ATTR_SET_67 =
                    new int[]{16842931, 16842996, 16842997, 16843137},
            ATTR_SET_68 =
                    new int[]{2130903617, 2130903621},
            ATTR_SET_69 =
                    new int[]{16843436, 16843437},
            ATTR_SET_70 =
                    new int[]{2130903111, 2130903112, 2130903113, 2130903114},
            ATTR_SET_71 =
                    new int[]{2130903780, 2130903781, 2130903782, 2130903783, 2130903784, 2130903785},
            ATTR_SET_72 =
                    new int[]{16843296, 16843916, 2130904026, 2130904027, 2130904028, 2130904029},
            ATTR_SET_73 =
                    new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130903118, 2130903119, 2130903387,
                            2130903462, 2130903599, 2130903601, 2130903602, 2130903603, 2130903605, 2130903606, 2130903982,
                            2130904002, 2130904010, 2130904070, 2130904071, 2130904233},
            ATTR_SET_74 =
                    new int[]{16842766, 2130903227, 2130903999, 2130904032},
            ATTR_SET_75 =
                    new int[]{16843277, 2130903414, 2130903415, 2130903416, 2130903417, 2130903905, 2130903965, 2130904313,
                            2130904314, 2130904315},
            ATTR_SET_76 =
                    new int[]{16843191, 16843192, 16843193, 16843194, 2130903632, 2130903644, 2130903645, 2130903652,
                            2130903653, 2130903657},
            ATTR_SET_77 =
                    new int[]{16843237, 2130903204, 2130903229, 2130903231, 2130903232, 2130903233, 2130903234, 2130903982,
                            2130904002, 2130904010, 2130904061, 2130904070, 2130904071},
            ATTR_SET_78 =
                    new int[]{16843015, 2130903182, 2130903184, 2130903186, 2130903187, 2130903192, 2130903221, 2130903236,
                            2130903479, 2130903486, 2130904280},
            ATTR_SET_79 =
                    new int[]{2130904062, 2130904063},
            ATTR_SET_80 =
                    new int[]{2130903431, 2130903433, 2130903434, 2130903436, 2130903667},
            ATTR_SET_81 =
                    new int[]{2130903192, 2130904280},
            ATTR_SET_82 =
                    new int[]{2130904002, 2130904010},
            ATTR_SET_83 =
                    new int[]{2130904197, 2130904198, 2130904199, 2130904251, 2130904252, 2130904253},
            ATTR_SET_84 =
                    new int[]{16843958, 16844159, 2130903751},
            ATTR_SET_85 =
                    new int[]{16842804, 16844159, 2130903751},
            ATTR_SET_86 =
                    new int[]{2130903270, 2130903660},
            ATTR_SET_87 =
                    new int[]{2130903771, 2130903773, 2130903899, 2130904079, 2130904219},
            ATTR_SET_88 =
                    new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232},
            ATTR_SET_89 =
                    new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
                            16843235, 16843236, 16843237, 16843375, 2130903055, 2130903075, 2130903077, 2130903086, 2130903363,
                            2130903605, 2130903606, 2130903907, 2130904016, 2130904241},
            ATTR_SET_90 =
                    new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130903954, 2130904072},
            ATTR_SET_91 =
                    new int[]{2130903844, 2130903845, 2130903846, 2130903847, 2130903848, 2130903849},
            ATTR_SET_92 =
                    new int[]{2130903089, 2130903092, 2130903442, 2130903889, 2130903891, 2130903934, 2130903958, 2130903959,
                            2130903960, 2130904260},
            ATTR_SET_93 =
                    new int[]{2130903910, 2130903913},
            ATTR_SET_94 =
                    new int[]{2130903095, 2130903400, 2130903673, 2130903850, 2130903890, 2130904020},
            ATTR_SET_95 =
                    new int[]{2130903418, 2130903674},
            ATTR_SET_96 =
                    new int[]{2130904121, 2130904122, 2130904123},
            ATTR_SET_97 =
                    new int[]{16843093, 16843097, 16843173, 2130903776, 2130904002},
            ATTR_SET_98 =
                    new int[]{2130903118, 2130903462, 2130903630, 2130903631, 2130903636, 2130903637, 2130903641, 2130903642,
                            2130903643, 2130903655, 2130903656, 2130903657, 2130903665, 2130903835},
            ATTR_SET_99 =
                    new int[]{2130903579, 2130903639, 2130903837, 2130903919, 2130903925},
            ATTR_SET_100 =
                    new int[]{16842931, 16842964, 16842973, 16843039, 2130903159, 2130903433, 2130903434, 2130903453,
                            2130903462, 2130903579, 2130903631, 2130903633, 2130903635, 2130903636, 2130903637, 2130903638,
                            2130903643, 2130903644, 2130903645, 2130903646, 2130903647, 2130903648, 2130903649, 2130903650,
                            2130903654, 2130903657, 2130903658, 2130903835, 2130904002, 2130904010, 2130904073, 2130904074,
                            2130904075, 2130904076, 2130904242},
            ATTR_SET_101 =
                    new int[]{2130903267, 2130904120},
            ATTR_SET_102 =
                    new int[]{2130903100, 2130903439, 2130903440, 2130903441, 2130903750, 2130903825, 2130903832, 2130903895,
                            2130903903, 2130903915, 2130903983, 2130904043, 2130904044, 2130904045, 2130904046, 2130904047,
                            2130904243, 2130904244, 2130904245},
            ATTR_SET_103 =
                    new int[]{16843126, 16843465, 2130903916},
            ATTR_SET_104 =
                    new int[]{2130904058},
            ATTR_SET_105 =
                    new int[]{16842972, 16843551, 2130903715, 2130903890, 2130904290},
            ATTR_SET_106 =
                    new int[]{2130903808},
            ATTR_SET_107 =
                    new int[]{2130903841, 2130904282},
            ATTR_SET_108 =
                    new int[]{2130903918, 2130903924},
            ATTR_SET_109 =
                    new int[]{16842948, 16842987, 16842993, 2130903517, 2130903518, 2130903519, 2130903520, 2130903521,
                            2130903675, 2130903981, 2130904038, 2130904049},
            ATTR_SET_110 =
                    new int[]{2130903625},
            ATTR_SET_111 =
                    new int[]{2130903147},
            ATTR_SET_112 =
                    new int[]{16842804, 16843087, 16843088, 2130903419, 2130903421, 2130903462, 2130903570, 2130903587,
                            2130903899, 2130904070, 2130904071, 2130904217},
            ATTR_SET_113 =
                    new int[]{16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130903090, 2130903091,
                            2130903102, 2130903272, 2130903353, 2130903420, 2130903575, 2130903579, 2130903587, 2130903607,
                            2130903672, 2130903961, 2130903962, 2130903992, 2130903993, 2130903994, 2130904077, 2130904086,
                            2130904279, 2130904291},
            ATTR_SET_114 =
                    new int[]{2130903382, 2130903383, 2130903384, 2130903385, 2130903386, 2130903388, 2130903389, 2130903390,
                            2130903391, 2130903392},
            ATTR_SET_115 =
                    new int[]{2130903370, 2130903371, 2130903372, 2130903373, 2130903374, 2130903375, 2130903376, 2130904002,
                            2130904010, 2130904070, 2130904071},
            ATTR_SET_116 =
                    new int[]{16843039, 16843040, 16843840, 2130903118, 2130903142, 2130903381, 2130904002, 2130904010},
            ATTR_SET_117 =
                    new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130903577, 2130903578, 2130903663, 2130903664,
                            2130903842, 2130904195, 2130904196, 2130904200, 2130904201, 2130904202, 2130904206, 2130904207,
                            2130904208, 2130904212, 2130904213, 2130904214, 2130904247, 2130904248, 2130904249, 2130904254},
            ATTR_SET_118 =
                    new int[]{2130904035, 2130904036, 2130904037},
            ATTR_SET_119 =
                    new int[]{16843039, 2130903076, 2130903093, 2130903115, 2130903118, 2130903119, 2130903462, 2130903826,
                            2130904002, 2130904010},
            ATTR_SET_120 =
                    new int[]{16842930, 16843126, 16843131, 16843362, 2130903949},
            ATTR_SET_121 =
                    new int[]{16842960, 2130903361},
            ATTR_SET_122 =
                    new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533},
            ATTR_SET_123 =
                    new int[]{16843161},
            ATTR_SET_124 =
                    new int[]{2130903422},
            ATTR_SET_125 =
                    new int[]{16843044, 16843045, 16843074, 2130904021, 2130904042, 2130904087, 2130904088, 2130904090,
                            2130904203, 2130904204, 2130904205, 2130904246, 2130904256, 2130904257},
            ATTR_SET_126 =
                    new int[]{2130904280},
            ATTR_SET_127 =
                    new int[]{16842754, 16842994, 16843087},
            ATTR_SET_128 =
                    new int[]{2130904091, 2130904092, 2130904093, 2130904094, 2130904095, 2130904096, 2130904097, 2130904098,
                            2130904099, 2130904100, 2130904101, 2130904102, 2130904103, 2130904104, 2130904105, 2130904106,
                            2130904107, 2130904108, 2130904109, 2130904110, 2130904111, 2130904112, 2130904114, 2130904115,
                            2130904117, 2130904118, 2130904119},
            ATTR_SET_129 =
                    new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
                            16843108, 16843692, 16844165, 2130903558, 2130903567, 2130904124, 2130904179},
            ATTR_SET_130 =
                    new int[]{2130904174},
            ATTR_SET_131 =
                    new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130903164, 2130903165,
                            2130903166, 2130903167, 2130903168, 2130903169, 2130903170, 2130903171, 2130903172, 2130903173,
                            2130903174, 2130903393, 2130903394, 2130903395, 2130903396, 2130903397, 2130903398, 2130903468,
                            2130903469, 2130903470, 2130903471, 2130903472, 2130903473, 2130903474, 2130903475, 2130903480,
                            2130903481, 2130903482, 2130903483, 2130903484, 2130903485, 2130903487, 2130903488, 2130903491,
                            2130903581, 2130903582, 2130903583, 2130903584, 2130903590, 2130903591, 2130903592, 2130903593,
                            2130903929, 2130903930, 2130903931, 2130903932, 2130903933, 2130903942, 2130903943, 2130903944,
                            2130903951, 2130903952, 2130903953, 2130904002, 2130904010, 2130904051, 2130904052, 2130904053,
                            2130904054, 2130904055, 2130904056, 2130904057, 2130904083, 2130904084, 2130904085},
            ATTR_SET_132 =
                    new int[]{16842804, 2130903476, 2130903477},
            ATTR_SET_133 =
                    new int[]{16842927, 16843072, 2130903183, 2130903280, 2130903281, 2130903364, 2130903365, 2130903366,
                            2130903367, 2130903368, 2130903369, 2130903770, 2130903772, 2130903827, 2130903835, 2130903897,
                            2130903898, 2130903949, 2130904078, 2130904080, 2130904081, 2130904218, 2130904222, 2130904223,
                            2130904224, 2130904225, 2130904226, 2130904227, 2130904229, 2130904230},
            ATTR_SET_134 =
                    new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130903118},
            ATTR_SET_135 =
                    new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
                            16843770, 16843840, 2130904258},
            ATTR_SET_136 =
                    new int[]{16842960, 2130903108, 2130903357, 2130903358, 2130903457, 2130903674, 2130903887, 2130903934,
                            2130904050, 2130904259, 2130904261},
            ATTR_SET_137 =
                    new int[]{2130903361, 2130903974, 2130903975, 2130903976, 2130903977},
            ATTR_SET_138 =
                    new int[]{16842752, 16842970, 2130903920, 2130903923, 2130904193},
            ATTR_SET_139 =
                    new int[]{16842964, 2130903118, 2130903119},
            ATTR_SET_140 =
                    new int[]{16842948},
            ATTR_SET_141 =
                    new int[]{16842960, 16842994, 16842995};
}
