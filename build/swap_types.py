"""Exchanges resource type ids 0x01 and 0x03 in an apk that aapt built.

aapt v1 insists that type 0x01 is attr, while the committed R classes keep anim at 0x7f01 and
attr at 0x7f03. resources.sh compiles with the two exchanged in public.xml; this puts them back
in resources.arsc and in every compiled XML file (the manifest included).
Usage: swap_types.py IN.apk OUT.apk
"""
import struct
import sys
import zipfile

SWAP = {0x01: 0x03, 0x03: 0x01}
REFERENCE_TYPES = (0x01, 0x02, 0x07, 0x08)  # reference, attribute, dynamic reference, dynamic attribute


def swap_id(res_id):
    if res_id >> 24 == 0x7f and (res_id >> 16) & 0xff in SWAP:
        return (res_id & 0xff00ffff) | (SWAP[(res_id >> 16) & 0xff] << 16)
    return res_id


def swap_u32(buf, pos):
    struct.pack_into('<I', buf, pos, swap_id(struct.unpack_from('<I', buf, pos)[0]))


def swap_value(buf, pos):
    """pos points at a Res_value: size(2) res0(1) dataType(1) data(4)."""
    if buf[pos + 3] in REFERENCE_TYPES:
        swap_u32(buf, pos + 4)


def chunks(buf, start, end):
    while start < end:
        ctype, header_size, size = struct.unpack_from('<HHI', buf, start)
        yield start, ctype, header_size, size
        start += size


def fix_type(buf, pos, header_size):
    buf[pos + 8] = SWAP.get(buf[pos + 8], buf[pos + 8])
    entry_count, entries_start = struct.unpack_from('<II', buf, pos + 12)
    for i in range(entry_count):
        offset = struct.unpack_from('<I', buf, pos + header_size + 4 * i)[0]
        if offset == 0xffffffff:
            continue
        entry = pos + entries_start + offset
        size, flags = struct.unpack_from('<HH', buf, entry)
        if flags & 0x0001:  # a bag: parent, count, then (name, value) pairs
            swap_u32(buf, entry + 8)
            count = struct.unpack_from('<I', buf, entry + 12)[0]
            item = entry + size
            for _ in range(count):
                swap_u32(buf, item)
                swap_value(buf, item + 4)
                item += 12
        else:
            swap_value(buf, entry + size)


def fix_arsc(data):
    buf = bytearray(data)
    _, header_size, size = struct.unpack_from('<HHI', buf, 0)
    for pos, ctype, hsize, csize in chunks(buf, header_size, size):
        if ctype != 0x0200:
            continue
        type_strings = pos + struct.unpack_from('<I', buf, pos + 268)[0]
        # the type names are listed in type id order: exchange the offsets of names 1 and 3
        first_offset = type_strings + struct.unpack_from('<H', buf, type_strings + 2)[0]
        a, b = first_offset, first_offset + 8
        buf[a:a + 4], buf[b:b + 4] = buf[b:b + 4], buf[a:a + 4]
        for cpos, ctype2, chsize, _ in chunks(buf, pos + hsize, pos + csize):
            if ctype2 == 0x0202:
                buf[cpos + 8] = SWAP.get(buf[cpos + 8], buf[cpos + 8])
            elif ctype2 == 0x0201:
                fix_type(buf, cpos, chsize)
    return bytes(buf)


def fix_xml(data):
    buf = bytearray(data)
    if len(buf) < 8 or struct.unpack_from('<H', buf, 0)[0] != 0x0003:
        return data
    _, header_size, size = struct.unpack_from('<HHI', buf, 0)
    for pos, ctype, hsize, csize in chunks(buf, header_size, size):
        if ctype == 0x0180:
            for p in range(pos + hsize, pos + csize, 4):
                swap_u32(buf, p)
        elif ctype == 0x0102:
            ext = pos + hsize
            start, attr_size, count = struct.unpack_from('<HHH', buf, ext + 8)
            for i in range(count):
                swap_value(buf, ext + start + i * attr_size + 12)
        elif ctype == 0x0104:
            swap_value(buf, pos + hsize + 4)
    return bytes(buf)


def main(src, dst):
    with zipfile.ZipFile(src) as zin, zipfile.ZipFile(dst, 'w') as zout:
        for info in zin.infolist():
            data = zin.read(info)
            if info.filename == 'resources.arsc':
                data = fix_arsc(data)
            elif info.filename.endswith('.xml'):
                data = fix_xml(data)
            zout.writestr(info, data)


if __name__ == '__main__':
    main(sys.argv[1], sys.argv[2])
